package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * As a subtype of every listed name qualifier, a value marked with it is accepted wherever any of
 * them is expected. It may be written only on explicit bounds.
 */
@TargetLocations({ TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND })
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SubtypeOf({ BinaryName.class, ClassGetName.class, ClassGetSimpleName.class, DotSeparatedIdentifiers.class, FieldDescriptor.class, FullyQualifiedName.class, Identifier.class, InternalForm.class, MethodDescriptor.class, PrimitiveType.class, CanonicalName.class })
@TypeQualifier
public @interface TypeMarker {
}
