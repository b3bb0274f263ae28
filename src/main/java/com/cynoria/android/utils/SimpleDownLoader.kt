package com.cynoria.android.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Downloads a URL fully into memory on the IO dispatcher and reports progress through a weakly
 * held callback.
 */
class SimpleDownLoader {

    interface DownLoadCallback {
        fun onProgress(percent: Int)
        @Throws(IOException::class)
        fun onFinish(inputStream: InputStream)
        fun onError(throwable: Throwable)
    }

    private val ioScope = CoroutineScope(Dispatchers.IO)


    /**
     * Once the callback is collected, the download still runs, but progress, result and errors go
     * nowhere. The returned Job cancels this download alone, while close cancels all of them; a
     * cancelled download reports no more progress and no onFinish, but onError with the
     * cancellation.
     */
    fun start(url: String, callback: WeakReference<DownLoadCallback>): Job {
        return ioScope.launch(Dispatchers.IO) {
            var inputStream: InputStream? = null
            try {
                val connection = URL(url).openConnection().apply {
                    connect()
                }

                val contentLength = connection.contentLength
                inputStream = connection.getInputStream()
                val data = ByteArray(BUFFER_SIZE)
                var total = 0
                var preProgress = 0
                // The length is -1 when the server does not send it.
                val outputResult =
                    ByteArrayOutputStream(contentLength.coerceAtLeast(0))
                var count: Int
                while (-1 != inputStream.read(data).also { count = it }) {
                    ensureActive()
                    outputResult.write(data, 0, count)
                    total += count
                    // For example, with contentLength 2048, after 1024 bytes the percent is 50.
                    // onProgress fires only when the integer percent changes, and never for an
                    // unknown length.
                    if (contentLength > 0) {
                        val percent = (total / contentLength.toDouble() * ONE_HUNDRED).toInt()
                        if (preProgress != percent) {
                            callback.get()?.onProgress(percent)
                            preProgress = percent
                        }
                    }
                }
                ensureActive()
                val toByteArray = outputResult.toByteArray()
                val dataInputStream =
                    ByteArrayInputStream(toByteArray)
                // onFinish receives an in-memory copy. The network stream is closed after onFinish
                // returns, and anything it throws goes to onError (finally closes it then).
                callback.get()?.onFinish(dataInputStream)
                inputStream.close()
                outputResult.close()
                dataInputStream.close()
            }catch (throwable: Throwable){
                callback.get()?.onError(throwable)
            } finally {
                inputStream?.close()
            }
        }

    }

    /**
     * A download already reading stops at its next chunk, and start returns a Job whose body never
     * runs.
     */
    fun close() {
        ioScope.cancel()
    }


    companion object {
        const val BUFFER_SIZE = 1024
        const val ONE_HUNDRED = 100
    }
}
