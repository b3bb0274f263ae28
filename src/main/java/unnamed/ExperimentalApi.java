package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only, and with no targets it only appears inside other annotations.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@o73(pl3.class)
public @interface ExperimentalApi {}
