/*
 * Replaces Method.invoke at call sites. The log line names the declaring class and the method, for
 * example java.lang.String.length, and the call then goes through unchanged.
 */
package com.cynoria.android.privacy

import androidx.annotation.Keep
import com.yl.lib.sentry.hook.util.PrivacyProxyUtil
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import unnamed.ClassProxy
import unnamed.MethodProxy

/**
 * Call-site replacement for reflective calls: logs the method name and forwards the call.
 */
@Keep
open class PrivacyReflectProxy {

    @Keep
    @ClassProxy
    object ReflectProxy {

        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        @MethodProxy(originalClass = Method::class, originalMethod = "invoke", originalOpcode = 182) // INVOKEVIRTUAL
        fun invoke(method: Method, obj: Any?, vararg args: Any?): Any? {
            PrivacyProxyUtil.Util.doFilePrinter(
                "invoke",
                "反射调用: ${method.declaringClass.name}.${method.name}"
            )
            // The spread hands the vararg array back as the original arguments. Failures inside
            // the target still arrive wrapped in InvocationTargetException.
            return method.invoke(obj, *args)
        }
    }
}
