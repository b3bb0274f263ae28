/*
 * Runtime-visible annotation for classes, interfaces and other types that carries a list of
 * classes readable by reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeTargetMarker {
    Class<?>[] value();
}
