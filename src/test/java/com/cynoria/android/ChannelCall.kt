/*
 * A Kotlin extension on DartExecutor that tests use to call a channel and read its reply
 * synchronously on the test thread.
 */
package com.cynoria.android

import android.os.Looper
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf

/**
 * Calls com.cynoria.android/[channel] as Dart does and waits up to 5 s for the reply: the value,
 * "error <code>", "notImplemented" or "no reply".
 */
fun DartExecutor.call(channel: String, method: String, args: Any? = null): Any? {
    // "no reply" doubles as the not-yet-answered mark that the loop checks for.
    var reply: Any? = "no reply"
    invokeMethod("com.cynoria.android/$channel", method, args, object : MethodChannel.Result {
        override fun success(result: Any?) { reply = result }
        // Only the error code is kept; the message and details are dropped.
        override fun error(code: String, message: String?, details: Any?) { reply = "error $code" }
        override fun notImplemented() { reply = "notImplemented" }
    })
    // At most 100 rounds of idling and 50 ms sleeps. The check comes right after the idle, so a
    // reply that arrived during it ends the wait without sleeping.
    for (i in 0 until 100) {
        shadowOf(Looper.getMainLooper()).idle()
        if (reply != "no reply") break
        Thread.sleep(50)
    }
    return reply
}
