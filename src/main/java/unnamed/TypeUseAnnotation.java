package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Has no elements; allowed on type uses and type parameters and kept at run time.
 */
@KeepBoth(value={QualifierLocation.EXPLICIT_LOWER_BOUND, QualifierLocation.EXPLICIT_UPPER_BOUND})
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@KeepOnly(value=QualifierLocation.LOWER_BOUND)
@ToObjectDouble(value=BaseQualifier.class)
public @interface TypeUseAnnotation {}
