/*
 * Connects Flutter to a native payment SDK over two channels. registerFlutter attaches
 * PayMethodHandler to the method channel and stores the event channel's sink in eventSink when
 * Flutter starts listening. pay starts the payment, and its callback reports success, failure or
 * cancellation back through that sink as a FlutterEvent. Events reach Flutter only after
 * registerFlutter has run and Flutter has listened. unregisterFlutter detaches both handlers and
 * drops the sink.
 */
package com.cynoria.android.utils

import com.cynoria.android.handler.PayMethodHandler
import com.cynoria.android.model.FlutterEvent
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import unnamed.PayCallback
import unnamed.PayIntent
import unnamed.PayManager
import unnamed.PayResult

object PayUtils {
    /**
     * Set in onListen and cleared only by unregisterFlutter; sendPayFlutterEvent passes it on even
     * when it is null.
     */
    internal var eventSink: EventChannel.EventSink? = null
    private const val TAG = "PayUtils"
    private const val METHOD_CHANNEL = "com.cynoria.android/pay"
    private const val EVENT_CHANNEL = "com.cynoria.android/pay/event"
    private var payMethodChannel: MethodChannel? = null
    private var payEventChannel: EventChannel? = null


    /**
     * Only payType 1 starts a payment, and true means the SDK call was made, not that the payment
     * succeeded; any other type returns false with no side effects.
     */
    fun pay(payType: Int, payInfo: String, arguments: MutableMap<String, Any>): Boolean {
        if(payType == 1) {
            // A current activity is required; the !! throws NullPointerException when none is
            // held.
            val activity = ActivityHolder.getInstance().currentActivity!!
            val payIntent = PayIntent.Builder.with(activity)
                .setPayReq(payInfo)
                .build()
            // The callback fires later, so arguments is changed after pay has already returned
            // true.
            PayManager.pay(payIntent, object : PayCallback {
                override fun onSuccess(result: PayResult) {
                    LogUtils.i(TAG,"pay onSuccess $result")
                    sendPayFlutterEvent("_onSuccess", arguments, result)
                }

                override fun onFailure(result: PayResult) {
                    LogUtils.e(TAG,"pay onFailure $result")
                    sendPayFlutterEvent("_onFailure", arguments, result)
                }

                override fun onCanceled(result: PayResult) {
                    LogUtils.w(TAG,"pay onCanceled $result")
                    sendPayFlutterEvent("_onCanceled", arguments, result)
                }
            })
            return true
        }
        return false
    }

    /**
     * The status code is written into the caller's map in place, and a null payMessage becomes
     * "ok". Errors while building or sending the event are printed and not rethrown.
     */
    private fun sendPayFlutterEvent(apiName: String, map: MutableMap<String, Any>?, result: PayResult) {
        map?.put("pay_status_code", result.payStatusCode)
        val msg = result.payMessage ?: "ok"
        try {
            val event =
                FlutterEvent(
                    0,
                    apiName,
                    map,
                    msg,
                )
            EventChannelUtils.sendFlutterEvent(eventSink, event)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun registerFlutter(messenger: BinaryMessenger?) {
        // messenger must be non-null; calling again replaces both channels and their handlers.
        payMethodChannel = MethodChannel(messenger!!, METHOD_CHANNEL).apply {
            setMethodCallHandler(PayMethodHandler())
        }
        payEventChannel = EventChannel(messenger, EVENT_CHANNEL).apply {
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

    /**
     * Clears handlers before dropping references, so Flutter calls and listens no longer reach
     * this object.
     */
    fun unregisterFlutter() {
        payMethodChannel?.setMethodCallHandler(null)
        payMethodChannel = null
        payEventChannel?.setStreamHandler(null)
        payEventChannel = null
        eventSink = null
    }
}
