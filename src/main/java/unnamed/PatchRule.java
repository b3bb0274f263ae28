/*
 * Declares a repeatable runtime annotation for methods and constructors that the Checker Framework
 * reads as a postcondition. After the annotated code returns, the expressions in value carry
 * PatchQualifier. targetValue and offset supply that qualifier's value and offset arguments.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.JavaExpression;
import org.checkerframework.framework.qual.PostconditionAnnotation;
import org.checkerframework.framework.qual.QualifierArgument;

@Marker
@Repeatable(value = PatchRule.PatchRules.class)
@Target(value = {ElementType.METHOD, ElementType.CONSTRUCTOR})
@PostconditionAnnotation(qualifier = PatchQualifier.class)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface PatchRule {
    @JavaExpression
    String[] value();

    @QualifierArgument("value")
    @JavaExpression
    String[] targetValue();

    @JavaExpression
    @QualifierArgument("offset")
    String[] offset() default {};


    // Container that lets several PatchRule annotations sit on one method or constructor. Java
    // requires its retention and targets to stay compatible with PatchRule's.
    @Marker
    @Documented
    @Retention(value = RetentionPolicy.RUNTIME)
    @Target(value = {ElementType.METHOD, ElementType.CONSTRUCTOR})
    @PostconditionAnnotation(qualifier = PatchQualifier.class)
    @interface PatchRules {
        PatchRule[] value();
    }
}
