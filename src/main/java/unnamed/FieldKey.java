/*
 * Field annotation whose value names the JSON key; JsonSerializer reads it through reflection at
 * runtime.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The JSON key JsonSerializer writes a field under. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKey {
    /**
     * Used as given, so two fields given the same key write to the same JSON name.
     */
    String value();
}
