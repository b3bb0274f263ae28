/*
 * Forwards Flutter analytics calls to UMCloudEventUtil: events with optional attributes, error
 * reports, page start and end markers, and the automatic page collection switch. Arguments arrive
 * as a positional list whose first item is the value for the chosen call. Recognised methods
 * answer success(true) after forwarding, even when the list is null and nothing is forwarded. Any
 * cast or index failure is caught and answered as error "-1" with the exception message.
 */
package com.cynoria.android.handler

import android.content.Context

import com.cynoria.android.utils.LogUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import unnamed.UMCloudEventUtil

internal class UmengMethodHandler(private val context: Context) : MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "UmengMethodHandler"
    }

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        val method = call.method
        LogUtils.i(TAG, "method: $method is called. ")

        try {
            @Suppress("UNCHECKED_CAST")
            val datas = call.arguments as List<Any?>?
            when (method) {
                "onEvent" -> {
                    if(datas != null){
                        // An empty list throws here; the catch below answers an error.
                        val eventId = datas[0] as String
                        var map: Map<String, String>? = null
                        // The optional second item is the event attribute map; without it, the
                        // event is recorded without attributes.
                        if (datas.size > 1) {
                            @Suppress("UNCHECKED_CAST")
                            map = datas[1] as Map<String, String>
                        }
                        if (map != null) {
                            LogUtils.i(TAG, "onEventObject:" + eventId + "(" + map.toString() + ")")
                        } else {
                            LogUtils.i(TAG, "onEventObject:$eventId")
                        }
                        UMCloudEventUtil.onEventObject(context, eventId, map)
                    }
                }
                "reportError" -> {
                    if(datas != null){
                        // Same positional rule as onEvent: item 0 must be a String, or the cast
                        // failure becomes error "-1".
                        val errors = datas[0] as String
                        UMCloudEventUtil.reportError(context, errors)
                    }
                }
                "onPageEnd" -> {
                    if(datas != null){
                        val pageNames = datas[0] as String
                        LogUtils.i(TAG, "onPageEnd:$pageNames")
                        UMCloudEventUtil.onPageEnd(pageNames)
                    }
                }
                "onPageStart" -> {
                    if(datas != null){
                        val pageNames = datas[0] as String
                        LogUtils.i(TAG, "onPageStart:$pageNames")
                        UMCloudEventUtil.onPageStart(pageNames)
                    }
                }
                "setPageCollectionModeAuto" -> {
                    if(datas != null){
                        // A non-Boolean first item, such as the string "true", fails this cast and
                        // is answered as an error.
                        val isPageCollect = datas[0] as Boolean
                        UMCloudEventUtil.setPageCollectionModeAuto(isPageCollect)
                    }
                }
                else -> {
                    rawResult.notImplemented()
                    // Returning here keeps the success(true) below from also answering an unknown
                    // method.
                    return
                }
            }
            rawResult.success(true)
        } catch (exception: Exception) {
            exception.printStackTrace()
            LogUtils.e(TAG, "Exception:${exception.message}")
            rawResult.error("-1", exception.message, null)
        }
    }
}
