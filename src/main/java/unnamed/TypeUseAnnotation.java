/*
 * Checker Framework type qualifier placed under BaseQualifier, allowed on type uses and type
 * parameters and kept at runtime.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.DefaultFor;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Writable only on explicit lower and upper bounds, while DefaultFor makes it the implicit
 * qualifier on unwritten lower bounds.
 */
@TargetLocations(value={TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@Documented
@Retention(value=RetentionPolicy.RUNTIME)
@Target(value={ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@DefaultFor(value=TypeUseLocation.LOWER_BOUND)
@SubtypeOf(value=BaseQualifier.class)
public @interface TypeUseAnnotation {}
