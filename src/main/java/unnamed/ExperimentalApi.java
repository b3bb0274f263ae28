/*
 * Checker Framework qualifier declared as a subtype of ExperimentalApiTop; SOURCE retention keeps
 * it out of class files.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.SubtypeOf;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@SubtypeOf(ExperimentalApiTop.class)
public @interface ExperimentalApi {}
