/*
 * Routes Flutter method-channel calls by name to native app actions and answers each on the given
 * result. Each matched branch replies once and returns at once, so control reaches notImplemented
 * only for names the when does not list. In dev builds every call is first logged with its
 * arguments serialised to JSON. Some branches read shared static state or singletons, such as the
 * proxy address and the launched flag on MainActivity.
 */
package com.cynoria.android.handler

import android.app.Activity
import com.cynoria.android.BuildConfig
import com.cynoria.android.MainActivity
import com.cynoria.android.MainApplication
import com.cynoria.android.runtime.ProxyManager
import com.cynoria.android.utils.AppUtils
import com.cynoria.android.utils.GsonUtils
import com.cynoria.android.utils.LogUtils
import com.cynoria.android.utils.PushHelper
import com.cynoria.android.wxapi.WXEntryActivity
import com.cynoria.wxproxy.ProxyLib
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AppMethodHandler(activity: Activity) : MethodChannel.MethodCallHandler {

    private var mMainActivity: Activity? = activity

    companion object {
        private const val TAG = "AppMethodHandler"
    }

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        val method = call.method
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "method:[$method] arguments:${GsonUtils.toJson(call.arguments)}")
        }

        when (method) {
            "getProxyAddress" -> {
                rawResult.success(ProxyManager.getInstance().proxyAddress)
                return
            }
            "getExternalStorageDirectory" -> {
                rawResult.success(AppUtils.getExternalStorageDirectory())
                return
            }
            "installApk" -> {
                val apk = call.argument<String>("apk")
                val md5 = call.argument<String>("md5")
                // Both paths must be non-empty, or the call fails with code "-1" and no install is
                // attempted; a missing md5 alone is enough to reject it.
                if (apk.isNullOrEmpty() || md5.isNullOrEmpty()) {
                    rawResult.error("-1", "arguments error", "arguments is null or empty.")
                    return
                }
                AppUtils.installApk(apk, md5)
                // True is sent as soon as installApk returns, so it reports that the install was
                // started, not that it finished.
                rawResult.success(true)
                return
            }
            "resetTransport" -> {
                ProxyLib.resetTransport()
                rawResult.success(true)
                return
            }
            "hideSystemUI" -> {
                AppUtils.hideSystemUI()
                rawResult.success(true)
                return
            }
            "showSystemUI" -> {
                AppUtils.showSystemUI()
                rawResult.success(true)
                return
            }
            "launched" -> {
                // The flag becomes true only when the argument is exactly Boolean true; a missing
                // or null argument sets it to false.
                MainActivity.isFlutterLaunched = call.argument<Boolean>("launched") == true
                // Delayed push messages are handled whatever the flag's value, while the WeChat
                // callback below runs only after a true launch.
                PushHelper.dealDelayMsg()
                if (MainActivity.isFlutterLaunched) {
                    WXEntryActivity.onFlutterLaunched()
                }
                rawResult.success(true)
                return
            }
            "initApp" -> {
                (MainApplication.getContext() as MainApplication).initAppByFlutter()
                rawResult.success(true)
                return
            }
            else -> {
            }
        }
        // Reached only through the empty else branch, because every listed method returns after
        // replying.
        rawResult.notImplemented()
    }

}
