/*
 * Handles the Flutter launch call by opening url in WebBrowserActivity on top of the activity
 * ActivityHolder reports as current, with the title defaulting to the app name; other methods
 * answer notImplemented.
 */
package com.cynoria.android.handler

import android.content.Context

import com.cynoria.android.BuildConfig
import com.cynoria.android.R
import com.cynoria.android.utils.ActivityHolder
import com.cynoria.android.utils.GsonUtils
import com.cynoria.android.utils.LogUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import one.library.webview.WebBrowserActivity

internal class WebMethodHandler(private val context: Context) : MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "WebMethodHandler"
    }

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        val method = call.method
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "method:[$method] arguments:${GsonUtils.toJson(call.arguments)}")
        }

        when (method) {
            "launch" -> {
                val title = call.argument<String>("title") ?: context.getString(R.string.app_name)
                val url = call.argument<String>("url")
                // A missing or empty url is the only argument failure, since title always has a
                // value.
                if (url == null || url.isEmpty()) {
                    rawResult.error("-1", "非法参数", null)
                    return
                }
                val activity = ActivityHolder.getInstance().currentActivity
                // With no current activity nothing opens, yet the call below still answers true.
                if (activity != null) {
                    WebBrowserActivity.navigation(activity, title, url, true)
                }
                rawResult.success(true)
            }
            else -> rawResult.notImplemented()
        }
    }
}
