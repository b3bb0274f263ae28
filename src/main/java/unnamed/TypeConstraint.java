/*
 * Documented meta-annotation kept at runtime, listing allowed classes and Checker Framework type
 * kinds; both arrays default to empty.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.TypeKind;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface TypeConstraint {
    Class<?>[] types() default {};

    TypeKind[] typeKinds() default {};
}
