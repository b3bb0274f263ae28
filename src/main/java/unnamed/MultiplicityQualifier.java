/*
 * Checker Framework type qualifier for type uses and type parameters. @SubtypeOf puts it under
 * MultiplicityQualifierTop in the qualifier hierarchy, and @Documented puts it in the generated
 * javadoc.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@SubtypeOf(MultiplicityQualifierTop.class)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface MultiplicityQualifier {
    // A bare annotation with no argument means Multiplicity.one. Runtime retention keeps it
    // readable through reflection.
    Multiplicity value() default Multiplicity.one;
}
