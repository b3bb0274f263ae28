/*
 * Answers "getBuildConfig" with a map of this build's constants so Dart code can read them; any
 * other method name is reported as not implemented.
 */
package com.cynoria.android.handler

import com.cynoria.android.BuildConfig
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class BuildConfigMethodHandler : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        when (call.method) {
            "getBuildConfig" -> {
                // Keys copy the BuildConfig field names, and values keep their native Boolean,
                // String or Int types for the channel codec.
                val map = hashMapOf<String, Any>()
                map["DEBUG"] = BuildConfig.DEBUG
                map["APPLICATION_ID"] = BuildConfig.APPLICATION_ID
                map["BUILD_TYPE"] = BuildConfig.BUILD_TYPE
                map["FLAVOR"] = BuildConfig.FLAVOR
                map["VERSION_CODE"] = BuildConfig.VERSION_CODE
                map["VERSION_NAME"] = BuildConfig.VERSION_NAME
                map["IS_DEV"] = BuildConfig.IS_DEV
                map["BUILD_TIME"] = BuildConfig.BUILD_TIME
                rawResult.success(map)
            }
            else -> {
                rawResult.notImplemented()
            }
        }
    }
}
