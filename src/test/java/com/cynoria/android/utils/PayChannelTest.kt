/*
 * Exercises the pay method channel where no payment service is present. A well-formed request is
 * accepted with true, and its outcome arrives afterwards as a failure event on the pay event
 * channel, echoing every request field together with pay_status_code -1. An unsupported pay_type,
 * or an empty pay_info, is refused at once with error code -1 and the message in details.
 */
package com.cynoria.android.utils

import android.os.Looper
import com.cynoria.android.MainActivity
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayChannelTest {
    @Test
    fun payAnswersTrueAndEndsUnpaid() {
        val dart: DartExecutor = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor
        val events = mutableListOf<Any?>()
        // The listener is attached before paying so that the failure event, sent after the reply,
        // is caught.
        dart.listen("com.cynoria.android/pay/event", null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
            override fun error(code: String?, msg: String?, details: Any?) {}
            override fun endOfStream() {}
        })
        fun pay(args: Map<String, Any>): Any? {
            // The sentinel stays in place if no Result method is ever called.
            var reply: Any? = "no reply"
            dart.invokeMethod("com.cynoria.android/pay", "pay", HashMap(args), object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(code: String, msg: String?, details: Any?) { reply = "error $code $details" }
                override fun notImplemented() { reply = "notImplemented" }
            })
            // Runs work posted to the main looper, so the reply and any events are delivered
            // before the function returns.
            shadowOf(Looper.getMainLooper()).idle()
            return reply
        }

        assertEquals(true, pay(mapOf("pay_type" to 1, "pay_info" to "order-1", "goods" to "vip")))
        // The event has code "0" even though it reports failure, and the outcome itself sits in
        // pay_status_code.
        assertEquals(listOf(mapOf("code" to "0", "name" to "_onFailure", "msg" to "no payment service",
            "pay_type" to 1, "pay_info" to "order-1", "goods" to "vip", "pay_status_code" to -1)), events)
        // The checks run in order: with type 2, the type check fails before pay_info is looked at.
        assertEquals("error -1 pay type is not support.", pay(mapOf("pay_type" to 2, "pay_info" to "order-2")))
        assertEquals("error -1 arguments is null or empty.", pay(mapOf("pay_type" to 1, "pay_info" to "")))
    }
}
