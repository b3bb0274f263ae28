/*
 * Connects the UPusher push wrapper with Flutter. preInit and then init configure UPusher with a
 * config object. That object holds messages back until Flutter can take them, ignores messages
 * meant for another logged-in user, and forwards custom messages, activity opens and URL opens to
 * Flutter as events on eventSink. registerFlutter exposes the alias and device-token operations to
 * Flutter through PushMethodHandler and captures the sink. dealDelayMsg hands UPusher the
 * application context so it can handle delayed messages.
 */
package com.cynoria.android.utils

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.cynoria.android.BuildConfig
import com.cynoria.android.MainActivity
import com.cynoria.android.MainApplication
import com.cynoria.android.runtime.UserManager
import com.cynoria.android.upush.DefaultPushConfig
import com.cynoria.android.upush.UPusher
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

object PushHelper {
    private const val TAG = "PushHelper"
    private const val PUSH_CHANNEL = "com.cynoria.android/push"
    private const val PUSH_EVENT_CHANNEL = "com.cynoria.android/push/event"
    private var pushMethodChannel: MethodChannel? = null
    private var pushEventChannel: EventChannel? = null
    /**
     * Assigned in onListen and cleared in onCancel and unregisterFlutter. isMsgNeedDelay also
     * reads it to decide whether Flutter can receive a message now.
     */
    var eventSink: EventChannel.EventSink? = null

    /**
     * Passes the build flavor to UPusher along with the app key; context may be null and is passed
     * through unchanged.
     */
    fun preInit(context: Context?) {
        UPusher.preInit(context, "YOUR_UMENG_APP_KEY", BuildConfig.FLAVOR)
        LogUtils.i(TAG, "preInit: ")
    }

    /**
     * Any exception from initUPush is logged and swallowed, so app start continues even if push
     * setup fails.
     */
    fun init(application: Application) {
        LogUtils.i(TAG, "init: ")
        try {
            UPusher.initUPush(
                application,
                object : DefaultPushConfig() {
                    override fun isMsgNeedDelay(msg: MutableMap<String, String>?): Boolean {
                        // A message waits unless all three hold. For example, if MainActivity is
                        // in front and Flutter has launched but nothing listens yet (eventSink
                        // null), delay is true.
                        val isMainActivityResumed = MainActivity.isFront && eventSink != null && MainActivity.isFlutterLaunched
                        val delay = !isMainActivityResumed
                        LogUtils.d(TAG, "isMsgNeedDelay: $delay")
                        return delay
                    }


                    override fun isDev(): Boolean {
                        return BuildConfig.IS_DEV
                    }

                    override fun getFlavor(): String {
                        return BuildConfig.FLAVOR
                    }

                    // Only logs the token; success is not checked here.
                    override fun onRegister(success: Boolean, deviceToken: String?) {
                        LogUtils.i(TAG, "onRegister: deviceToken is $deviceToken")
                    }

                    // The raw custom string goes under "custom", with an empty string if it is
                    // null. Extras are copied afterwards, so an extra named "custom" overwrites
                    // it. On failure, an event with code -1, null data and message "error" is sent
                    // instead.
                    override fun dealWithCustomMessage(context: Context?, custom: String?, map: Map<String, String>?) {
                        try {
                            val msg =
                                HashMap<String, Any>()
                            msg["custom"] = custom ?: ""
                            if (map != null) {
                                msg.putAll(map)
                            }
                            EventChannelUtils.sendFlutterEvent(eventSink, 0, "_customMessage", msg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            EventChannelUtils.sendFlutterEvent(eventSink, -1, "_customMessage", null, "error")
                        }

                    }

                    // Returns false on both paths. Extras are copied after "activity", so an extra
                    // named "activity" replaces the activity name Flutter sees.
                    override fun openActivity(context: Context?, activity: String, map: Map<String, String>?): Boolean {
                        try {
                            val msg =
                                    HashMap<String, Any>()
                            msg["activity"]  = activity
                            if (map != null) {
                                msg.putAll(map)
                            }
                            EventChannelUtils.sendFlutterEvent(eventSink, 0, "_openActivity", msg)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            EventChannelUtils.sendFlutterEvent(eventSink, -1, "_openActivity", null, "error")
                        }
                        return false
                    }

                    // Returns true only when the event was handed to EventChannelUtils without an
                    // exception; an error event with code -1 and a false result follow a failure.
                    override fun openUrl(context: Context?, url: String, map: Map<String, String>?): Boolean {
                        try {
                            val msg =
                                    HashMap<String, Any>()
                            msg["url"]  = url
                            if (map != null) {
                                msg.putAll(map)
                            }
                            EventChannelUtils.sendFlutterEvent(eventSink, 0, "_openUrl", msg)
                            return true
                        } catch (e: Exception){
                            e.printStackTrace()
                            EventChannelUtils.sendFlutterEvent(eventSink, -1, "_openUrl", null,"error")
                            return false
                        }

                    }

                    override fun isIgnoreMsg(msg: Map<String, String?>?): Boolean {
                        // While logged in, messages addressed to another user are ignored
                        if (msg == null || msg.isEmpty() || !UserManager.isUserLogin()) {
                            return false
                        }
                        // Example: logged in as user "42", a message with user_id "7" is ignored,
                        // while one with user_id "42", or with none, is kept.
                        val targetUserID = msg["user_id"]
                        if (TextUtils.isEmpty(targetUserID)) {
                            return false
                        }
                        return !TextUtils.equals(targetUserID, UserManager.getUserId())
                    }
                },
                "YOUR_UMENG_APP_KEY",
                "YOUR_UMENG_MESSAGE_SECRET"
            )
        } catch (e: Exception) {
            LogUtils.e(TAG, "init error, ${e.message}")
        }

    }

    /**
     * A null or empty id or type makes this a silent no-op; setAlias and addAlias below use the
     * same guard.
     */
    fun deleteAlias(aliasId: String?, aliasType: String?) {
        if (aliasId.isNullOrEmpty() || aliasType.isNullOrEmpty()) {
            return
        }
        UPusher.deleteAlias(aliasId, aliasType)
    }

    fun setAlias(aliasId: String?, aliasType: String?) {
        if (aliasId.isNullOrEmpty() || aliasType.isNullOrEmpty()) {
            return
        }
        UPusher.setAlias(aliasId, aliasType)
    }

    fun addAlias(aliasId: String?, aliasType: String?) {
        if (aliasId.isNullOrEmpty() || aliasType.isNullOrEmpty()) {
            return
        }
        UPusher.addAlias(aliasId, aliasType)
    }

    /**
     * Returns whatever UPusher reports; PushMethodHandler passes it to Flutter unchanged.
     */
    fun getDeviceToken(): String {
        return UPusher.getDeviceToken()
    }

    /**
     * messenger must be non-null. The sink is replaced on every onListen and cleared on onCancel.
     */
    fun registerFlutter(messenger: BinaryMessenger?) {
        pushMethodChannel = MethodChannel(messenger!!, PUSH_CHANNEL).apply {
            setMethodCallHandler(PushMethodHandler())
        }
        pushEventChannel = EventChannel(messenger, PUSH_EVENT_CHANNEL).apply {
            setStreamHandler(object : EventChannel.StreamHandler {
                override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                    LogUtils.d(TAG, "registerFlutter: onListen")
                    eventSink = events
                }

                override fun onCancel(arguments: Any?) {
                    LogUtils.d(TAG, "registerFlutter: onCancel")
                    eventSink = null
                }

            })
        }
    }

    /**
     * Detaches both handlers and drops the sink, which makes isMsgNeedDelay return true until
     * Flutter listens again.
     */
    fun unregisterFlutter() {
        pushMethodChannel?.setMethodCallHandler(null)
        pushMethodChannel = null
        pushEventChannel?.setStreamHandler(null)
        pushEventChannel = null
        eventSink = null
    }

    /**
     * Uses the application context from MainApplication, not an activity, so it does not depend on
     * which screen is shown.
     */
    fun dealDelayMsg() {
        UPusher.dealDelayMsg(MainApplication.getContext())
    }

    /**
     * The three alias methods always reply true, even when the empty-argument guard skipped the
     * UPusher call. Any other method name gets notImplemented.
     */
    class PushMethodHandler : MethodChannel.MethodCallHandler {
        override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
            val method = call.method
            // Full arguments are serialized to JSON and logged only in dev builds; other builds
            // log just the method name.
            if (BuildConfig.IS_DEV) {
                LogUtils.i(TAG, "method: $method is called. arguments: ${GsonUtils.toJson(call.arguments)}")
            } else {
                LogUtils.d(TAG, "method: $method is called. ")
            }
            when (method) {
                "setAlias" -> {
                    val aliasId = call.argument<String?>("aliasId")
                    val aliasType = call.argument<String?>("aliasType")
                    setAlias(aliasId, aliasType)
                    rawResult.success(true)
                }
                "addAlias" -> {
                    val aliasId = call.argument<String?>("aliasId")
                    val aliasType = call.argument<String?>("aliasType")
                    addAlias(aliasId, aliasType)
                    rawResult.success(true)
                }
                "deleteAlias" -> {
                    val aliasId = call.argument<String?>("aliasId")
                    val aliasType = call.argument<String?>("aliasType")
                    deleteAlias(aliasId, aliasType)
                    rawResult.success(true)
                }
                "getDeviceToken" -> {
                    rawResult.success(getDeviceToken())
                }
                else -> rawResult.notImplemented()
            }
        }

    }
}
