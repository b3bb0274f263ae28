/*
 * Exposes AppEncryptUtils helpers to Flutter over a method channel, one branch per method name.
 * Each branch checks its arguments, calls one helper and usually replies through handleRetResult,
 * which turns a null or empty string into error "-1". The decodeInfo and getAuthPerUrl branches
 * check their results inline instead. Every branch returns after replying, so only unknown names
 * reach notImplemented.
 */
package com.cynoria.android.handler

import com.cynoria.android.BuildConfig
import com.cynoria.android.utils.AppEncryptUtils
import com.cynoria.android.utils.GsonUtils
import com.cynoria.android.utils.LogUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

class EncryptMethodHandler : MethodChannel.MethodCallHandler {

    companion object {
        const val TAG = "EncryptMethodHandler"
    }


    /**
     * Shared reply path for string results. The result is optional and every call on it is
     * null-guarded, so passing null skips the reply entirely.
     */
    private fun handleRetResult(method: String, result: MethodChannel.Result?, retResult: String?) {
        if (BuildConfig.IS_DEV) {
            LogUtils.d(TAG, "method: $method handleRetResult: \n$retResult")
        }
        // An empty string is rejected just like null, so "" never reaches Dart as a success.
        if (retResult.isNullOrEmpty()) {
            result?.error("-1", "the return result value is null or empty", null)
            return
        }
        result?.success(retResult)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method

        // Full arguments, which may hold keys or passwords, are logged only in dev builds; other
        // builds log just the method name.
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "method: $method is called. arguments: ${GsonUtils.toJson(call.arguments)}")
        } else {
            LogUtils.d(TAG, "method: $method is called. ")
        }

        when (method) {
            "generateCryptoRSA" -> {
                val retResult = AppEncryptUtils.generateCryptoRSA()
                handleRetResult(method, result, retResult)
                return
            }
            "generateCryptoAES" -> {
                // The whole arguments value is read as one string here, not a keyed map entry.
                val iv: String? = call.arguments()
                if (iv.isNullOrEmpty()) {
                    result.error("-1", "the call argument is null or empty", null)
                    return
                }
                val retResult = AppEncryptUtils.generateCryptoAES(iv)
                handleRetResult(method, result, retResult)
                return
            }
            "getPayInfo" -> {
                val params = call.arguments<Map<String, String>>()
                // An empty map is rejected as well as a missing one.
                if (params.isNullOrEmpty()) {
                    result.error("-1", "the call argument is null or empty", null)
                    return
                }
                val retResult = AppEncryptUtils.getPayInfo(params)
                handleRetResult(method, result, retResult)
                return
            }
            "decodeInfo" -> {
                // Unlike the branches above, this one reads the "ainfo" entry from map-shaped
                // arguments.
                val info: String? = call.argument<String>("ainfo")
                if (info.isNullOrEmpty()) {
                    result.error("-1", "the call argument is null or empty", null)
                    return
                }
                val retResult = AppEncryptUtils.decodeInfo(info)
                // The result is checked here rather than through handleRetResult, so this branch
                // never logs its return value in dev builds.
                if (retResult.isEmpty()) {
                    result.error("-1", "the return result value is null or empty", null)
                    return
                }
                result.success(retResult)
                return
            }
            "getFailedDevices" -> {
                val parseParams = call.arguments<Map<String, Any?>>()
                if (parseParams.isNullOrEmpty()) {
                    result.error("-1", "the call argument is null or empty", null)
                    return
                }
                // The "ainfo" value is cast to String?, so a missing key passes null on to the
                // helper, while a non-string value makes the cast throw.
                val retResult = AppEncryptUtils.getFailedDevices(parseParams["ainfo"] as String?)
                handleRetResult(method, result, retResult)
                return
            }
            "getOrgKey" -> {
                val retResult = AppEncryptUtils.getOrgKey()
                handleRetResult(method, result, retResult)
                return
            }
            "hashPwd" -> {
                // No check is made here, so a null or empty password goes straight to hashPwd;
                // only its return value is checked.
                val pwd: String? = call.arguments()
                val retResult = AppEncryptUtils.hashPwd(pwd)
                handleRetResult(method, result, retResult)
                return
            }
            "rsaEncryption" -> {
                val data: String? = call.arguments()
                if (data.isNullOrEmpty()) {
                    result.error("-1", "the call argument is null or empty", null)
                    return
                }
                val retResult = AppEncryptUtils.rsaEncryption(data)
                handleRetResult(method, result, retResult)
                return
            }
            "generateRandom" -> {
                val retResult = AppEncryptUtils.generateRandom()
                handleRetResult(method, result, retResult)
                return
            }
            "getAuthPerUrl" -> {
                val ainfo: String? = call.argument<String>("ainfo")
                if (ainfo.isNullOrEmpty()) {
                    result.error("-1", "the call argument is null or empty", null)
                    return
                }
                val jsonStr = AppEncryptUtils.getAuthPerUrl(ainfo)
                if (jsonStr.isEmpty()) {
                    result.error("-1", "the return result value is null or empty", null)
                    return
                }
                // A string that is not valid JSON makes this constructor throw JSONException,
                // which is not caught here.
                val jsonObject = JSONObject(jsonStr)
                val rst = hashMapOf<String, String>()
                // optString gives "" for an absent key, so the reply map always holds all three
                // keys even when the JSON lacks some.
                rst["signUrl"] = jsonObject.optString("signUrl")
                rst["appId"] = jsonObject.optString("appId")
                rst["appKey"] = jsonObject.optString("appKey")
                result.success(rst)
                return
            }
        }
        result.notImplemented()
    }
}
