/*
 * Annotation that may mark only other annotation types.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
public @interface MetaAnnotation {
}
