package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@k20(bi3.LOWER_BOUND)
@ca3({ bi3.EXPLICIT_LOWER_BOUND, bi3.EXPLICIT_UPPER_BOUND })
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@o73({})
@Documented
public @interface jl0 {}
