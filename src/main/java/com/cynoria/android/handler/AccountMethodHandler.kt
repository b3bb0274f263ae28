/*
 * Handles the account channel. init, onUserLogin and onUserLogout share one argument check, then
 * pass userId, phone and sessionId to the UserManager call of the same name. isUserLogin answers
 * with UserManager's current state. Every call gets exactly one reply: success, error or
 * notImplemented.
 */
package com.cynoria.android.handler

import android.content.Context

import com.cynoria.android.BuildConfig
import com.cynoria.android.runtime.UserManager
import com.cynoria.android.utils.GsonUtils
import com.cynoria.android.utils.LogUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Answers the account channel: Dart reports the signed-in user, UserManager keeps the session.
 */
internal class AccountMethodHandler(private val context: Context) : MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "AccountMethodHandler"
    }

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        val method = call.method
        // Arguments, which here include the phone number and session id, are logged only in dev
        // builds.
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "method:[$method] arguments:${GsonUtils.toJson(call.arguments)}")
        }

        when (method) {
            "init", "onUserLogin", "onUserLogout" -> {
                val userId = call.argument<String>("userId")
                // phone is optional; a missing one is passed on as an empty string.
                val phone = call.argument<String>("phone") ?: ""
                val sessionId = call.argument<String>("sessionId")
                // Without a user id and a session id nothing is changed.
                if (userId.isNullOrEmpty() || sessionId.isNullOrEmpty()) {
                    // Dart receives a PlatformException with code "-1". An empty string counts as
                    // missing, so {userId: "u1", sessionId: ""} fails too.
                    rawResult.error("-1", "非法参数", null)
                    return
                }
                // Logout must pass the same check as login, so it also needs a user id and a
                // session id.
                when (method) {
                    "init" -> UserManager.init(context, userId, phone, sessionId)
                    "onUserLogin" -> UserManager.onUserLogin(context, userId, phone, sessionId)
                    else -> UserManager.onUserLogout(context, userId, phone, sessionId)
                }
                // The reply is sent only after the UserManager call has returned.
                rawResult.success(true)
            }
            "isUserLogin" -> rawResult.success(UserManager.isUserLogin())
            else -> rawResult.notImplemented()
        }
    }
}
