/*
 * Runtime-kept Checker Framework precondition for methods and constructors: the expressions named
 * in value must have the TargetQualifier qualifier before the call.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.PreconditionAnnotation;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@PreconditionAnnotation(qualifier = TargetQualifier.class)
public @interface QualifiedMethodAnnotation {
    String[] value();
}
