/*
 * Maps between Java primitive classes and their wrapper classes, covering all eight primitives
 * plus void/Void, and tests which side a reflective Type belongs to. Both mappers compare by
 * identity and return any unmatched class, including null, unchanged.
 */
package unnamed;

import java.lang.reflect.Type;

public final class PrimitiveTypes {

    private PrimitiveTypes() {}

    /**
     * int.class is itself typed Class<Integer>, so T is the same on both sides and the unchecked
     * casts only satisfy the compiler; primitiveToWrapper(int.class) gives Integer.class.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> primitiveToWrapper(Class<T> cls) {
        if (cls == int.class) {
            cls = (Class<T>) Integer.class;
        } else if (cls == float.class) {
            cls = (Class<T>) Float.class;
        } else if (cls == byte.class) {
            cls = (Class<T>) Byte.class;
        } else if (cls == double.class) {
            cls = (Class<T>) Double.class;
        } else if (cls == long.class) {
            cls = (Class<T>) Long.class;
        } else if (cls == char.class) {
            cls = (Class<T>) Character.class;
        } else if (cls == boolean.class) {
            cls = (Class<T>) Boolean.class;
        } else if (cls == short.class) {
            cls = (Class<T>) Short.class;
        } else if (cls == void.class) {
            cls = (Class<T>) Void.class;
        }
        return cls;
    }

    /**
     * Exact inverse of primitiveToWrapper, so a round trip returns the input for any of the nine
     * pairs.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> wrapperToPrimitive(Class<T> cls) {
        if (cls == Integer.class) {
            cls = (Class<T>) int.class;
        } else if (cls == Float.class) {
            cls = (Class<T>) float.class;
        } else if (cls == Byte.class) {
            cls = (Class<T>) byte.class;
        } else if (cls == Double.class) {
            cls = (Class<T>) double.class;
        } else if (cls == Long.class) {
            cls = (Class<T>) long.class;
        } else if (cls == Character.class) {
            cls = (Class<T>) char.class;
        } else if (cls == Boolean.class) {
            cls = (Class<T>) boolean.class;
        } else if (cls == Short.class) {
            cls = (Class<T>) short.class;
        } else if (cls == Void.class) {
            cls = (Class<T>) void.class;
        }
        return cls;
    }

    /**
     * Identity checks mean only the raw wrapper Class objects match; a ParameterizedType or other
     * Type is never a wrapper.
     */
    public static boolean isWrapperType(Type cls) {
        return cls == Integer.class ||
               cls == Float.class ||
               cls == Byte.class ||
               cls == Double.class ||
               cls == Long.class ||
               cls == Character.class ||
               cls == Boolean.class ||
               cls == Short.class ||
               cls == Void.class;
    }

    /**
     * Non-Class types such as generic type variables return false; void.class counts as primitive,
     * matching the Void entry above.
     */
    public static boolean isPrimitiveType(Type cls) {
        return (cls instanceof Class) && ((Class<?>) cls).isPrimitive();
    }
}
