/*
 * Answers Flutter method calls by writing the passed bytes into shared storage through MediaStore,
 * on Android Q and newer only. Every call must carry file_bytes, while file_name and file_path are
 * optional and default to a timestamp name and a fixed folder under Pictures or Downloads.
 * saveImageToGallery decodes the bytes, re-encodes them as PNG into a new Images row and answers a
 * boolean. saveFileToDownload copies the bytes unchanged into a new Downloads row and answers the
 * resulting file path. Rows are inserted through PrivacyProxyResolver.Proxy rather than by calling
 * the resolver's insert itself.
 */
package com.cynoria.android.handler

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import com.cynoria.android.privacy.PrivacyProxyResolver
import com.cynoria.android.utils.LogUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.OutputStream

/**
 * The context is used only to reach the content resolver and to send the media scan broadcast.
 */
internal class MediaStoreMethodHandler(private val context: Context) : MethodChannel.MethodCallHandler {

    companion object {
        private const val TAG = "MediaStoreMethodHandler"
    }

    override fun onMethodCall(call: MethodCall, rawResult: MethodChannel.Result) {
        val method = call.method
        LogUtils.i(TAG, "method: $method is called. ")
        val fileName = call.argument<String>("file_name")
        val fileBytes = call.argument<ByteArray>("file_bytes")
        val filePath = call.argument<String>("file_path")
        // This check runs before the version check and the method dispatch, so even an unknown
        // method without file_bytes answers error "-1" instead of notImplemented.
        if (fileBytes == null) {
            rawResult.error("-1", "the call argument is null or empty", null)
            return
        }
        // RELATIVE_PATH and MediaStore.Downloads need API 29; below it, every method name answers
        // error "-1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            when (method) {
                "saveImageToGallery" -> {
                    // Stays null unless a row was inserted and written, so a null resolver or a
                    // null insert result answers false.
                    var uri: Uri? = null
                    try {
                        // The folder is appended to "Pictures" without a separator, so it should
                        // start with "/": file_path "/shots" gives the relative path
                        // "Pictures/shots".
                        val relativeDir: String = filePath ?: "/acme/acmecloud/screenshoot"
                        // decodeByteArray returns null for bytes it cannot decode; that is
                        // reported as false before any row is inserted.
                        val bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.size)
                            ?: throw IllegalArgumentException("not an image")
                        val newImgDetail = ContentValues()
                        newImgDetail.put(MediaStore.Images.Media.TITLE, "保存照片") //标题
                        // A given file_name is used as it is, whatever its extension; without one
                        // the name is built from the clock, e.g. at 1700000000000 ms it is
                        // "img_1700000000000.png".
                        newImgDetail.put(
                            MediaStore.Images.Media.DISPLAY_NAME,
                            fileName ?: ("img_${System.currentTimeMillis()}" + ".png") //文件名
                        )
                        newImgDetail.put(MediaStore.Images.Media.MIME_TYPE, "image/png") //文件类型
                        newImgDetail.put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES + relativeDir
                        ) //Android Q 以上，不用指定路径，直接使用相对路径
                        val extVolumeUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        val contentResolver: ContentResolver? = context.contentResolver
                        val insertedUri = contentResolver?.let {
                            PrivacyProxyResolver.Proxy.insert(it, extVolumeUri, newImgDetail)
                        }
                        if (contentResolver != null && insertedUri != null) {
                            // use returns the non-null result of compress, so the elvis throws
                            // only when openOutputStream gives null, and the catch then answers
                            // false.
                            contentResolver.openOutputStream(
                                insertedUri
                            )?.use { fos: OutputStream ->
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                            } ?: throw IllegalStateException("not written")
                            // The broadcast carries the content URI and is sent only after use has
                            // closed the stream.
                            val mediaScanIntent =
                                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insertedUri)
                            context.sendBroadcast(mediaScanIntent)
                            uri = insertedUri
                        }
                        rawResult.success(uri != null)
                    } catch (e: Exception) {
                        // Every failure, including the decode and stream checks above, answers
                        // success(false) rather than an error, so Dart only ever sees true or
                        // false here.
                        rawResult.success(false)
                    }
                }
                "saveFileToDownload" -> {
                    try {
                        // Declared var because it is replaced by the name the row actually
                        // received, read back after the write.
                        var displayName: String = fileName ?: ("file_" + System.currentTimeMillis())
                        // As with images, the folder is appended directly: "/docs" gives
                        // "Download/docs".
                        val relativeDir: String = filePath ?: "/acme/acmecloud/数据专用"
                        val newFileDetail = ContentValues()

                        newFileDetail.put(MediaStore.DownloadColumns.TITLE, "保存文件") //标题
                        newFileDetail.put(
                            MediaStore.DownloadColumns.DISPLAY_NAME,
                            displayName
                        ) //文件名
                        // 保存到Download文件夹下的相对路径
                        newFileDetail.put(
                            MediaStore.DownloadColumns.RELATIVE_PATH,
                            Environment.DIRECTORY_DOWNLOADS + relativeDir
                        )

                        val extVolumeUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI
                        val contentResolver: ContentResolver? = context.contentResolver
                        // Set only inside use, after write has returned, so it stays false when
                        // the insert or the stream comes back null.
                        var written = false
                        contentResolver?.let {
                            PrivacyProxyResolver.Proxy.insert(it, extVolumeUri, newFileDetail).also { uri ->
                                if (uri != null) {
                                    val outputStream = it.openOutputStream(uri)
                                    outputStream?.use { out ->
                                        out.write(fileBytes)
                                        written = true
                                    }
                                    // The system renames a duplicate name, e.g. "f (1).txt".
                                    it.query(uri, arrayOf(MediaStore.DownloadColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                                        if (c.moveToFirst()) displayName = c.getString(0) ?: displayName
                                    }
                                }
                            }
                        }

                        // The path is built from the relative folder and the name the row got; a
                        // file that was not written answers error "-2".
                        if (!written) throw IllegalStateException("not written")
                        // With root R, folder "/docs" and a stored name "f (1).txt", the answer is
                        // "R/Download/docs/f (1).txt".
                        rawResult.success(
                            "${Environment.getExternalStorageDirectory().path}/${Environment.DIRECTORY_DOWNLOADS}${relativeDir}/${displayName}"
                        )
                    } catch (e: Exception) {
                        // Every failure in this branch, including the written check, is answered
                        // with the same code "-2".
                        rawResult.error("-2", "保存失败", null)
                    }
                }
                else -> rawResult.notImplemented()
            }
        } else {
            rawResult.error("-1", "不支持该方法", null)
        }
    }
}
