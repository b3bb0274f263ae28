/*
 * Each function is marked with MethodProxy to take the place of a requestPermissions call on any
 * receiver class. Each logs the request to file with the receiver's class name and the permission
 * list, then forwards it to the receiver's own requestPermissions. The first handles virtual
 * calls, calling Activity or Fragment directly and using reflection for other types. The second
 * handles super-style calls, always goes through reflection, and forwards only on M and above.
 */
package com.cynoria.android.privacy

import android.app.Activity
import android.os.Build
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.yl.lib.sentry.hook.util.PrivacyProxyUtil
import java.util.Arrays
import unnamed.ClassProxy
import unnamed.MethodProxy
import unnamed.ReflectionHooks

@Keep
class PrivacyPermissionProxy {

    @Keep
    @ClassProxy
    object Proxy {

        /**
         * 参见 {@link Activity#requestPermissions}
         * 参见 {@link Fragment#requestPermissions}
         */
        @JvmStatic
        @MethodProxy(originalClass = Any::class, originalMethod = "requestPermissions", originalOpcode = 182, ignoreClass = true) // INVOKEVIRTUAL
        fun requestPermissions(any: Any, permissions: Array<String>, requestCode: Int) {
            // This runs before the SDK check, so it happens even below M, where only a Fragment's
            // request goes on.
            PrivacyProxyUtil.Util.doFilePrinter(
                "requestPermissions",
                any.javaClass.name + "-INVOKEVIRTUAL-请求权限，权限列表：" + Arrays.toString(permissions)
            )
            // Below M only a Fragment is forwarded: it answers through its own callback there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || any is Fragment) {
                // An Activity reaches this branch only on M and above, because below M only a
                // Fragment passes the check, so the API-23 Activity method is present.
                if (any is Activity) {
                    any.requestPermissions(permissions, requestCode)
                } else if (any is Fragment) {
                    any.requestPermissions(permissions, requestCode)
                } else {
                    // Other receivers are called by name through reflection, matching a
                    // String-array and int parameter signature.
                    ReflectionHooks.Invoker.invokeMethod(
                        any,
                        "requestPermissions",
                        arrayOf(Array<String>::class.java, Int::class.java),
                        arrayOf(
                            permissions,
                            requestCode
                        )
                    )
                }
            }
        }

        @JvmStatic
        @MethodProxy(originalClass = Any::class, originalMethod = "requestPermissions", originalOpcode = 183, ignoreClass = true) // INVOKESPECIAL
        fun requestPermissionsSuper(obj: Any, permissions: Array<String>, requestCode: Int) {
            // The INVOKESPECIAL tag in the log separates these super calls from virtual ones.
            PrivacyProxyUtil.Util.doFilePrinter(
                "requestPermissions",
                obj.javaClass.name + "-INVOKESPECIAL-请求权限，权限列表：" + Arrays.toString(permissions)
            )
            // Below M nothing is forwarded here, not even for a Fragment, unlike the virtual path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ReflectionHooks.Invoker.invokeMethod(
                    obj,
                    "requestPermissions",
                    arrayOf(Array<String>::class.java, Int::class.java),
                    arrayOf(
                        permissions,
                        requestCode
                    )
                )
            }
        }


    }
}
