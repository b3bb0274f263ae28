/*
 * Routes the Flutter pay call to PayUtils.pay with pay_type, pay_info and the whole argument map,
 * answering success(true) or error "-1" from its boolean result; other methods answer
 * notImplemented.
 */
package com.cynoria.android.handler

import com.cynoria.android.BuildConfig
import com.cynoria.android.utils.GsonUtils
import com.cynoria.android.utils.LogUtils
import com.cynoria.android.utils.PayUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

internal class PayMethodHandler : MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "PayMethodHandler"
    }

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        val method = call.method
        // Full arguments are logged only in IS_DEV builds; other builds log just the method name
        // at debug level.
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "method: $method is called. arguments: ${GsonUtils.toJson(call.arguments)}")
        } else {
            LogUtils.d(TAG, "method: $method is called. ")
        }

        when (method) {
            "pay" -> {
                val payType = call.argument<Int>("pay_type")
                val payInfo = call.argument<String>("pay_info")
                // An empty pay_info string is rejected the same way as a missing one.
                if (payType == null || payInfo == null || payInfo.isEmpty()) {
                    rawResult.error("-1", "arguments error", "arguments is null or empty.")
                    return
                }

                @Suppress("UNCHECKED_CAST")
                val isSuccess = PayUtils.pay(payType, payInfo, call.arguments as MutableMap<String, Any>)
                if (isSuccess) {
                    rawResult.success(true)
                } else {
                    // Every false from PayUtils.pay gets these same unsupported-type details.
                    rawResult.error("-1", "pay error", "pay type is not support.")
                }
            }
            else -> rawResult.notImplemented()
        }
    }
}
