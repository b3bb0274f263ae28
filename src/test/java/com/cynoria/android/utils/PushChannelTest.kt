/*
 * Plays both Flutter and the push SDK around MainActivity. start() listens on the push event
 * channel, reports that the app is not launched and runs initApp, after which push() feeds
 * messages straight to the handlers that PushAgent holds. Custom messages reach Flutter at once.
 * Notification clicks are held until Dart reports launched true while a listener is attached, and
 * a click whose extra user_id belongs to another user is dropped. Every event is a map shaped like
 * event().
 */
package com.cynoria.android.utils

import android.os.Looper
import com.cynoria.android.MainActivity
import com.cynoria.android.call
import com.cynoria.android.upush.UPusher
import com.umeng.message.PushAgent
import com.umeng.message.entity.UMessage
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushChannelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shared sink keeps only success events, so errors or end of stream would leave the list
     * unchanged.
     */
    private val events = mutableListOf<Any?>()
    private lateinit var dart: DartExecutor
    private val sink = object : EventChannel.EventSink {
        override fun success(event: Any?) { events.add(event) }
        override fun error(code: String?, msg: String?, details: Any?) {}
        override fun endOfStream() {}
    }

    @Before
    fun start() {
        dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor
        dart.listen("com.cynoria.android/push/event", null, sink)
        // launched false comes first, so later clicks are held rather than delivered.
        call("app", "launched", mapOf("launched" to false))
        // The consent-gated start runs PushHelper.init
        call("app", "initApp", null)
    }

    private fun call(channel: String, method: String, args: Any?) = dart.call(channel, method, args)

    /** Plays the push SDK: a message arrives, or its notification is clicked. */
    private fun push(json: String, click: Boolean) {
        val msg = UMessage(JSONObject(json))
        val agent = PushAgent.getInstance(app)
        if (click) {
            // The message is marked as clicked before the click handler sees it.
            msg.clickOrDismiss = true
            agent.notificationClickHandler.handleMessage(app, msg)
        } else {
            agent.messageHandler.handleMessage(app, msg)
        }
        // The handlers post their work to the main looper, so events only appear after idle().
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * For example, event("_openUrl", "url" to u) is code "0", name "_openUrl", msg "ok", url u.
     * Extra fields from the message sit beside these keys.
     */
    private fun event(name: String, vararg data: Pair<String, String>) =
        mapOf("code" to "0", "name" to name, "msg" to "ok") + data

    @Test
    fun aliasesAndDeviceToken() {
        for (method in listOf("setAlias", "addAlias", "deleteAlias")) {
            // The method name is the assertion message, so a failure names the call that did not
            // answer true.
            assertEquals(method, true, call("push", method, mapOf("aliasId" to "42", "aliasType" to "uid")))
        }
        // setAlias and addAlias reach the SDK, whose worker threads answer through UPusher's callback
        // (deleteAlias hands its callback on to the push connection, which does not answer here).
        var answered = setOf<String>()
        // Polls for up to 100 times 50 ms, five seconds, because the answers come from other
        // threads.
        for (i in 0 until 100) {
            // Each log line for UPusher.TAG starts with the method name before that separator, so
            // only the names are kept.
            answered = ShadowLog.getLogsForTag(UPusher.TAG).map { it.msg.substringBefore("：") }.toSet()
            if (answered.containsAll(listOf("setAlias", "addAlias"))) break
            Thread.sleep(50)
        }
        assertTrue(answered.toString(), answered.containsAll(listOf("setAlias", "addAlias")))
        // Push 6.0.1 answers "" until the device has registered
        assertEquals("", call("push", "getDeviceToken", null))
    }

    @Test
    fun customMessageReachesFlutter() {
        push("""{"msg_id":"m1","display_type":"custom","body":{"custom":"hello"},"extra":{"k":"v"}}""", false)
        assertEquals(listOf(event("_customMessage", "custom" to "hello", "k" to "v")), events)
    }

    @Test
    fun clicksWaitForLaunchAndOtherUsersAreIgnored() {
        // User 42 is logged in, so only clicks carrying user_id 42 count.
        call("account", "onUserLogin", mapOf("userId" to "42", "sessionId" to "s1"))
        push("""{"msg_id":"m2","display_type":"notification","body":{"after_open":"go_url","url":"http://localhost/a"},"extra":{"user_id":"42"}}""", true)
        // This click targets user 7 and is dropped.
        push("""{"msg_id":"m3","display_type":"notification","body":{"after_open":"go_activity","activity":"home"},"extra":{"user_id":"7"}}""", true)
        // Nothing yet, because launched is still false.
        assertTrue(events.isEmpty())
        // Launch releases the held click for user 42.
        call("app", "launched", mapOf("launched" to true))
        call("account", "onUserLogout", mapOf("userId" to "42", "sessionId" to "s1"))
        // The extra user_id is passed on in the event, and the click for user 7 never appears.
        assertEquals(listOf(event("_openUrl", "url" to "http://localhost/a", "user_id" to "42")), events)
    }

    @Test
    fun aClickAfterFlutterCancelsWaitsForTheNextListen() {
        var stream: EventChannel.StreamHandler? = null
        // A fake messenger captures the stream handler, so the test can listen and cancel without
        // Dart.
        PushHelper.registerFlutter(object : BinaryMessenger {
            override fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?) {}
            override fun setStreamHandler(channel: String, handler: EventChannel.StreamHandler?) { stream = handler }
        })
        call("app", "launched", mapOf("launched" to true))
        stream!!.onListen(null, sink)
        // After the cancel there is no listener, although the app is launched.
        stream!!.onCancel(null)
        push("""{"msg_id":"m4","display_type":"notification","body":{"after_open":"go_url","url":"http://localhost/b"}}""", true)
        // The click is held, not lost and not sent to the cancelled sink.
        assertTrue(events.isEmpty())
        stream!!.onListen(null, sink)
        // The held click goes out only after a new listen, followed by another launched report.
        call("app", "launched", mapOf("launched" to true))
        assertEquals(listOf(event("_openUrl", "url" to "http://localhost/b")), events)
    }
}
