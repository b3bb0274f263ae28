/*
 * A runtime-retained annotation for type uses and type parameters carrying a list of names, empty
 * unless given; it is itself marked with an empty @Suppressed.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.Metadata;

@Metadata
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Suppressed({})
public @interface TypeUseNames {
    String[] value() default {};
}
