package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class whose methods stand in for call sites (see {@link MethodProxy}). */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ClassProxy {
}
