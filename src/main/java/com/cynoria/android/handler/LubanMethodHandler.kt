/*
 * Compresses one image with the Luban library when Flutter asks, and always answers through
 * success with a path to use. That path is the compressed file when one is produced, and otherwise
 * the original path, so Dart never sees a channel error. The output is written next to the source
 * file and named after it with a "_c.jpg" suffix.
 */
package com.cynoria.android.handler

import android.content.Context
import android.text.TextUtils
import com.cynoria.android.BuildConfig
import com.cynoria.android.utils.GsonUtils
import com.cynoria.android.utils.LogUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.Locale
import top.zibin.luban.Luban
import unnamed.CompressListener

class LubanMethodHandler(private val context: Context) : MethodChannel.MethodCallHandler {


    companion object {
        private const val TAG = "LubanMethodHandler"
    }

    private fun compress(result: MethodChannel.Result?, file: String?) {

        // A null or empty path is sent straight back unchanged, so Dart receives that same null or
        // empty value.
        if (file.isNullOrEmpty()) {
            LogUtils.w(TAG, "compress: file：$file is null or empty.")
            result?.success(file)
            return
        }
        val fileObj = File(file)

        // ignoreBy(100) leaves files under 100 KB uncompressed, and the filter skips empty paths
        // and any path ending in ".gif", in any letter case.
        Luban.with(context)
            .load(fileObj)
            .ignoreBy(100)
            .setFocusAlpha(true)
            .setTargetDir(fileObj.parent)
            // skip empty paths and gif images
            .filter { _path ->
                return@filter !(TextUtils.isEmpty(_path) || _path.lowercase(Locale.getDefault())
                    .endsWith(".gif"))
            }
            .setRenameListener {
                // For example, "/sdcard/pics/photo.png" gives the output name "photo_c.jpg" in the
                // same folder.
                val tempShortName: String = File(it).nameWithoutExtension
                return@setRenameListener "${tempShortName}_c.jpg"
            }
            .setCompressListener(object : CompressListener {
                override fun onError(e: Throwable?) {
                    LogUtils.e(TAG, "compress error $e")
                    // A failure still replies with success and the original path, so the caller
                    // can carry on with the uncompressed image.
                    result?.success(file)
                }

                override fun onStart() {
                    LogUtils.d(TAG, "compress start.")
                }

                override fun onSuccess(f: File?) {
                    LogUtils.d(TAG, "compress success." )
                    // The result falls back to the original path when Luban hands back no file, or
                    // a path that is not a regular file.
                    if (f != null && f.isFile) {
                        result?.success(f.absolutePath)
                    } else {
                        result?.success(file)
                    }
                }
            }).launch()
    }


    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        val method = call.method
        // "file" is read before dispatch, and the call's full arguments are logged only in dev
        // builds.
        val file: String? = call.argument<String>("file")
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "method:[$method] arguments:${GsonUtils.toJson(call.arguments)}")
        }

        when (method) {
            "compress" -> {
                compress(rawResult, file)
                return
            }
            else -> {
            }
        }
        rawResult.notImplemented()
    }


}
