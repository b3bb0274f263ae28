/*
 * Delivers events to Flutter over an EventChannel sink. The overload taking code, method, data and
 * msg wraps them in a FlutterEvent, whose map form is what is sent. A null sink only logs an
 * error. Delivery is posted to the main thread, which Flutter requires for sink calls.
 */
package com.cynoria.android.utils

import com.cynoria.android.executor.TaskExecutorManager
import com.cynoria.android.model.FlutterEvent

import io.flutter.plugin.common.EventChannel

object EventChannelUtils {
    private const val TAG = "EventChannelUtils"

    fun sendFlutterEvent(sink: EventChannel.EventSink?, code: Int, method: String, data: Map<String, Any>?, msg: String = "ok") {
        sendFlutterEvent(sink, FlutterEvent(code, method, data, msg))
    }

    fun sendFlutterEvent(sink: EventChannel.EventSink?, flutterEvent: FlutterEvent) {
        // The map is built before the null check, so it is built even when the event is then
        // dropped.
        val event = flutterEvent.toMap()
        if (sink == null) {
            LogUtils.e(TAG, "eventSink is null , can not send event to flutter.")
            return
        }
        TaskExecutorManager.getInstance().executeOnMainThread {
            LogUtils.d(TAG, "sendFlutterEvent event: $flutterEvent")
            sink.success(event)
        }
    }
}
