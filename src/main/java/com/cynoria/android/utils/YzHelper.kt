/*
 * Bridges Flutter and a native YouZan screen over one method channel and one event channel.
 * registerFlutter must run first. It stores the activity, makes this object the method handler and
 * captures the event sink once Flutter starts listening. A showYouZan call becomes an Intent for
 * YouZanActivity, started from the stored activity. notifyUserAuthorized sends an event back
 * through the captured sink. unregisterFlutter detaches both handlers and drops every stored
 * reference.
 */
package com.cynoria.android.utils

import android.content.Intent

import com.cynoria.android.BuildConfig
import com.cynoria.android.MainActivity
import com.cynoria.android.MainApplication
import com.cynoria.android.web.YouZanActivity

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.ref.WeakReference

object YzHelper : MethodChannel.MethodCallHandler {

    private const val TAG = "YzHelper"

    private const val YZ_CHANNEL = "com.cynoria.android/youzan"
    private const val YZ_EVENT_CHANNEL = "com.cynoria.android/youzan/event"

    private var youZanMethodChannel: MethodChannel? = null
    private var youZanEventChannel: EventChannel? = null
    /**
     * Set only in onListen, so it stays null until the Flutter side subscribes to the event
     * channel.
     */
    private var eventSink: EventChannel.EventSink? = null

    private var mMainActivity: MainActivity? = null

    fun notifyUserAuthorized() {
        // The event carries code 0 and a name but no payload. Before Flutter listens, eventSink is
        // still null here.
        EventChannelUtils.sendFlutterEvent(eventSink, 0, "notifyUserAuthorized", null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val method = call.method

        // Arguments are turned into JSON for logging only in dev builds.
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "method:[$method] arguments:${GsonUtils.toJson(call.arguments)}")
        }

        if (method == "showYouZan") {
            // Each argument is read as nullable, so a key that Flutter leaves out becomes a null
            // extra.
            val url = call.argument<String>("url")
            val title = call.argument<String>("title")
            val activeCodeEnabled = call.argument<Boolean>("showActiveCodeMenu")

            val userId = call.argument<String>("userId")
            val bindStatus = call.argument<Int>("bindStatus")
            val authStatus = call.argument<Int>("authStatus")
            val authUrl = call.argument<String>("authUrl")
            val intent =
                Intent(MainApplication.getContext(), YouZanActivity::class.java).apply {
                    putExtra("url", url)
                    putExtra("title", title)
                    putExtra("showActiveCodeMenu", activeCodeEnabled)
                    putExtra("userId", userId)
                    putExtra("bindStatus", bindStatus)
                    putExtra("authStatus", authStatus)
                    putExtra("authUrl", authUrl)
                }

            // With no stored activity the launch is skipped, yet Flutter is still answered with
            // true.
            mMainActivity?.startActivity(intent)
            result.success(true)
        } else {
            result.notImplemented()
        }
    }

    fun registerFlutter(messenger: BinaryMessenger?, activity: WeakReference<MainActivity>) {
        // The weak reference is read once, and from here the object holds the activity itself
        // until unregisterFlutter clears it.
        mMainActivity = activity.get()
        // messenger must not be null, because !! throws on null.
        youZanMethodChannel = MethodChannel(messenger!!, YZ_CHANNEL).apply {
            setMethodCallHandler(this@YzHelper)
        }
        youZanEventChannel = EventChannel(messenger, YZ_EVENT_CHANNEL).apply {
            setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                    LogUtils.d(TAG, "registerFlutter: onListen")
                    eventSink = events
                }

                override fun onCancel(arguments: Any?) {
                    LogUtils.d(TAG, "registerFlutter: onCancel")
                }
            })
        }
    }

    fun unregisterFlutter() {
        youZanMethodChannel?.setMethodCallHandler(null)
        youZanMethodChannel = null
        youZanEventChannel?.setStreamHandler(null)
        youZanEventChannel = null
        eventSink = null
        mMainActivity = null
    }
}
