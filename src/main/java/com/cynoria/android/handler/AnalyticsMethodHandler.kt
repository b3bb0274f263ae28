/*
 * Routes Flutter analytics calls to AnalyticsTracker, PageTracker and TimerReporter. Each branch
 * reads its arguments by key, fills in defaults for missing flags and numbers, and makes the call.
 * Control then falls through to a single success(true) at the end. getAllReports and unknown
 * methods reply themselves and return early, so every call gets exactly one reply.
 */
package com.cynoria.android.handler

import android.content.Context

import com.cynoria.android.BuildConfig
import com.cynoria.android.utils.GsonUtils
import com.cynoria.android.utils.LogUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import unnamed.AnalyticsTracker
import unnamed.PageConfig
import unnamed.PageTracker
import unnamed.TimerReporter

/**
 * The app's own analytics for Flutter: each method is the tracker call of the same name, with its
 * arguments taken from the call's map under the parameter names.
 */
internal class AnalyticsMethodHandler(private val context: Context) : MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "AnalyticsMethodHandler"
    }

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        val method = call.method
        // Argument logging happens only in dev builds.
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "method:[$method] arguments:${GsonUtils.toJson(call.arguments)}")
        }

        // Missing flags default as written: isFlavor and enabled to false, isPrivacyEnabled to
        // true. Numbers are read as Number because the standard codec sends a Dart int as Integer
        // when it fits in 32 bits and as Long otherwise. A cost of 1500 arrives as Integer and
        // becomes 1500L; a missing one becomes 0. The extra map is passed as a mutable HashMap
        // copy, so what sendEvent adds stays out of the decoded arguments.
        when (method) {
            "init" -> AnalyticsTracker.init(
                context, call.argument("appId"), call.argument("channel"), call.argument("version"),
                call.argument("uid"), call.argument("deviceId"),
                call.argument<Boolean>("isFlavor") ?: false, call.argument<Boolean>("isPrivacyEnabled") ?: true
            )
            "configure" -> AnalyticsTracker.configure(
                call.argument("channel"), call.argument("appId"), call.argument<Boolean>("enabled") ?: false
            )
            "setUserId" -> AnalyticsTracker.setUserId(call.argument("userId"))
            "setAppInfo" -> AnalyticsTracker.setAppInfo(call.argument("userId"), call.argument("deviceId"))
            "setAnalyticsEnabled" -> AnalyticsTracker.setAnalyticsEnabled(call.argument<Boolean>("enabled") ?: false)
            "sendEvent" -> AnalyticsTracker.sendEvent(
                AnalyticsTracker.normalizeApi(call.argument("api")), call.argument("finalUrl"), call.argument("url"),
                call.argument<Number>("httpStatus")?.toInt() ?: 0,
                call.argument<Number>("cost")?.toLong() ?: 0L,
                call.argument<Number>("duration")?.toLong() ?: 0L,
                // sendEvent adds "env" to the map it is given.
                call.argument<Map<Any, Any>>("extraMessage")?.let { HashMap(it) }
            )
            "sendReport" -> AnalyticsTracker.sendReport(
                call.argument("page"), call.argument("module"), call.argument("action"), call.argument("extra")
            )
            "onPageStart" -> PageTracker.onPageStart(pageConfig(call))
            "onPageEnd" -> PageTracker.onPageEnd(call.argument("eventCode"), pageConfig(call), call.argument("args"))
            "getAllReports" -> {
                // Each report is turned into its JSON form, so Dart receives a list of those.
                rawResult.success(AnalyticsTracker.getAllReports().map { it.toJson() })
                // Returning here keeps the success(true) below from sending a second reply, which
                // Flutter rejects with an IllegalStateException.
                return
            }
            "reportNow" -> TimerReporter.getInstance().reportNow()
            else -> {
                // For an unknown method name Dart sees a MissingPluginException.
                rawResult.notImplemented()
                return
            }
        }
        // Every handled method except getAllReports reaches this line. The reply goes out once the
        // tracker call has returned.
        rawResult.success(true)
    }

    /**
     * onPageStart and onPageEnd build the page from the same three keys: pageName, module and
     * pageType.
     */
    private fun pageConfig(call: MethodCall): PageConfig =
        PageConfig(call.argument("pageName"), call.argument("module"), call.argument("pageType"))
}
