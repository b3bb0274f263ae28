/*
 * Declares a Checker Framework type qualifier for type uses and type parameters. It has no
 * elements and is a subtype of eleven signature-string qualifiers, so a value carrying it is
 * accepted wherever any of those name or descriptor forms is required. RUNTIME retention keeps it
 * readable by reflection, and TypeQualifier also registers it with the JSR 305 meta-annotations.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import javax.annotation.meta.TypeQualifier;
import org.checkerframework.checker.signature.qual.BinaryName;
import org.checkerframework.checker.signature.qual.CanonicalName;
import org.checkerframework.checker.signature.qual.ClassGetName;
import org.checkerframework.checker.signature.qual.ClassGetSimpleName;
import org.checkerframework.checker.signature.qual.DotSeparatedIdentifiers;
import org.checkerframework.checker.signature.qual.FieldDescriptor;
import org.checkerframework.checker.signature.qual.FullyQualifiedName;
import org.checkerframework.checker.signature.qual.Identifier;
import org.checkerframework.checker.signature.qual.InternalForm;
import org.checkerframework.checker.signature.qual.MethodDescriptor;
import org.checkerframework.checker.signature.qual.PrimitiveType;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Explicit use is limited to lower and upper bounds, so writing it on an ordinary variable or
 * return type is rejected by the checker.
 */
@TargetLocations({ TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND })
@Target({ ElementType.TYPE_USE, ElementType.TYPE_PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Documented
@SubtypeOf({ BinaryName.class, ClassGetName.class, ClassGetSimpleName.class, DotSeparatedIdentifiers.class, FieldDescriptor.class, FullyQualifiedName.class, Identifier.class, InternalForm.class, MethodDescriptor.class, PrimitiveType.class, CanonicalName.class })
@TypeQualifier
public @interface TypeMarker {
}
