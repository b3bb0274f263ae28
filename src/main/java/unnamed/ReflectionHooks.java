/*
 * Calls a method by name through reflection, looking in the object's class and then in each
 * superclass in turn. A failure to access or invoke it becomes a logged null result instead of an
 * exception.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHooks {

    private ReflectionHooks() {
    }

    public static final class Invoker {
        private static final String TAG = "ReflectionHooks";

        private Invoker() {
        }

        /**
         * Calls the named method on obj, looked up from obj's class up through its superclasses.
         * Returns null when it is not found or the call fails; the failure is logged.
         */
        public static Object invokeMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] args) {
            // obj must be non-null, since getClass is called on it first; the walk ends after
            // Object, whose superclass is null.
            for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
                try {
                    // getDeclaredMethod needs the exact parameter types, so a subtype listed in
                    // paramTypes does not match; the nearest declaring class wins.
                    Method method = clazz.getDeclaredMethod(methodName, paramTypes);
                    method.setAccessible(true);
                    // An exception thrown by the target arrives wrapped in
                    // InvocationTargetException and ends as null; an IllegalArgumentException is
                    // not caught and propagates.
                    return method.invoke(obj, args);
                } catch (NoSuchMethodException e) {
                    // try the superclass
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Log.e(TAG, "invokeMethod " + methodName + " failed", e);
                    return null;
                }
            }
            Log.e(TAG, "invokeMethod: no method " + methodName + " on " + obj.getClass().getName());
            return null;
        }
    }
}
