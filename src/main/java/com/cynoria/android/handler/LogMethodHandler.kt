/*
 * Forwards Flutter log calls to LogUtils at the level named by the method, using the call's "tag"
 * and "msg" arguments. On "LogFile" it builds a log file on an IO thread and replies
 * asynchronously with its path.
 */
package com.cynoria.android.handler

import com.cynoria.android.utils.LogUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import unnamed.LogFileManager

private const val TAG = "Logger"

class LogMethodHandler : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        // Both values are read before dispatch and may be null, because a call can omit either
        // argument.
        val tag = call.argument<String>("tag")
        val msg = call.argument<String>("msg")
        when (call.method) {
            "LogE" -> LogUtils.e(tag, msg)
            "LogV" -> LogUtils.v(tag, msg)
            "LogD" -> LogUtils.d(tag, msg)
            "LogI" -> LogUtils.i(tag, msg)
            "LogW" -> LogUtils.w(tag, msg)
            "LogFile" -> {
                // The file is created on the IO scheduler, and both callbacks run on the Android
                // main thread, where the reply is sent.
                LogFileManager.instance.createLogFile().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        rawResult.success(it.path)
                        return@subscribe
                    }, {
                        LogUtils.e(TAG, "LogFile Error, $it")
                        rawResult.error("-1", "LogFile Error", it.message)
                        return@subscribe
                    })
                // Returning here skips the success(true) below, so the asynchronous reply is the
                // only one sent.
                return
            }
            else -> {
                rawResult.notImplemented()
                return
            }
        }
        // Only the five level branches get here, each replying true after logging.
        rawResult.success(true)
    }
}
