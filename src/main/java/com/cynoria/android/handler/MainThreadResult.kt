/*
 * Wraps a MethodChannel.Result so that each success, error or notImplemented reply is posted to
 * the main looper instead of running on the caller's thread.
 */
package com.cynoria.android.handler

import android.os.Handler
import android.os.Looper

import io.flutter.plugin.common.MethodChannel

/**
 * 把对 [MethodChannel.Result] 接口方法的调用都放到主线程来执行。
 */
internal class MainThreadResult(private val result: MethodChannel.Result) : MethodChannel.Result {
    /**
     * Posted replies run later, in posting order, so each method here returns before the wrapped
     * result sees the reply.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun error(errorCode: String, message: String?, details: Any?) {
        handler.post { result.error(errorCode, message, details) }
    }

    override fun notImplemented() {
        handler.post { result.notImplemented() }
    }

    override fun success(value: Any?) {
        handler.post { result.success(value) }
    }
}
