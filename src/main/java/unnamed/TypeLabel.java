/*
 * Declares a Checker Framework type qualifier that is kept at runtime, sits below TypeLabelTop in
 * the hierarchy, and carries a required string label.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.SubtypeOf;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@SubtypeOf(TypeLabelTop.class)
@Documented
public @interface TypeLabel {
  String value();
}
