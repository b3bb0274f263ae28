/*
 * Runs SimpleDownLoader against a JDK HttpServer on a free local port, recording its callbacks in
 * a Recorder. download() passes the recorder in a WeakReference and blocks on its latch, which
 * onFinish or onError releases. The tests cover progress with and without Content-Length, a 404,
 * close() stopping a running job and refusing later ones, and the stream being closed even when
 * onFinish throws.
 */
package com.cynoria.android.utils

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SimpleDownLoaderTest {
    /**
     * 3000 bytes counting 0, 1, 2… and wrapping, since toByte keeps the low eight bits (256
     * becomes 0).
     */
    private val body = ByteArray(3000) { it.toByte() }
    /**
     * Holds /slow after its first quarter until the test has closed the loader.
     */
    private val goOn = CountDownLatch(1)
    /**
     * Port 0 lets the system choose a free port. Each test gets its own server because JUnit
     * creates a new instance per test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/sized") { it.sendResponseHeaders(200, body.size.toLong()); it.responseBody.use { o -> o.write(body) } }
        // length 0 makes the JDK server send chunked, so the client sees no Content-Length
        createContext("/chunked") { it.sendResponseHeaders(200, 0); it.responseBody.use { o -> o.write(body) } }
        createContext("/missing") { it.sendResponseHeaders(404, -1); it.close() }
        // a quarter, then the rest once the test lets it go on
        createContext("/slow") {
            // 4096 bytes announced, with 1024 sent first, so progress reaches exactly 25 before
            // the pause.
            it.sendResponseHeaders(200, 4096)
            // The wait is bounded so that a test that never releases it cannot hang the server
            // thread forever.
            it.responseBody.use { o -> o.write(ByteArray(1024)); o.flush(); goOn.await(10, TimeUnit.SECONDS); o.write(ByteArray(3072)) }
        }
        start()
    }

    @After
    fun stop() = server.stop(0)

    private class Recorder : SimpleDownLoader.DownLoadCallback {
        val done = CountDownLatch(1)
        val progress = mutableListOf<Int>()
        var bytes: ByteArray? = null
        var error: Throwable? = null
        override fun onProgress(percent: Int) { progress.add(percent) }
        // The stream is read inside the callback, so it must stay open until onFinish returns.
        override fun onFinish(inputStream: InputStream) { bytes = inputStream.readBytes(); done.countDown() }
        override fun onError(throwable: Throwable) { error = throwable; done.countDown() }
    }

    private fun download(path: String): Recorder {
        val recorder = Recorder()
        // The local recorder variable holds a strong reference, so the WeakReference is not
        // cleared while waiting.
        SimpleDownLoader().start("http://127.0.0.1:${server.address.port}$path", WeakReference(recorder))
        assertTrue(recorder.done.await(10, TimeUnit.SECONDS))
        return recorder
    }

    @Test
    fun downloadsWithProgressWithoutLengthAndFails() {
        val sized = download("/sized")
        assertArrayEquals(body, sized.bytes)
        assertEquals(100, sized.progress.last())
        // Progress must rise strictly and end at 100, with no repeated percentage.
        assertTrue(sized.progress.zipWithNext().all { (a, b) -> a < b })

        val chunked = download("/chunked")
        assertArrayEquals(body, chunked.bytes)
        // Without a length, no percentage can be computed, so onProgress is never called.
        assertEquals(emptyList<Int>(), chunked.progress)

        assertTrue(download("/missing").error is java.io.FileNotFoundException)
    }

    @Test
    fun closeStopsADownloadAndLaterOnesNeverRun() {
        val recorder = Recorder()
        val loader = SimpleDownLoader()
        val job = loader.start("http://127.0.0.1:${server.address.port}/slow", WeakReference(recorder))
        // Waits up to five seconds for the 25% mark before closing.
        for (i in 0 until 100) if (25 !in recorder.progress) Thread.sleep(50)
        loader.close()
        // The rest is released only after close, so any further progress would mean the close
        // failed to stop the job.
        goOn.countDown()
        kotlinx.coroutines.runBlocking { job.join() }
        // max() throws on an empty list, so at least one progress call must have happened.
        assertEquals(25, recorder.progress.max())
        assertNull(recorder.bytes)

        val later = Recorder()
        loader.start("http://127.0.0.1:${server.address.port}/sized", WeakReference(later)).let {
            kotlinx.coroutines.runBlocking { it.join() }
        }
        // The latch still at 1 shows that neither onFinish nor onError ran for a start after
        // close.
        assertEquals(1L, later.done.count)
    }

    @Test
    fun aFailingOnFinishStillClosesTheStream() {
        // A file URI avoids HTTP entirely, so any descriptor left open belongs to the downloader's
        // stream.
        val file = File.createTempFile("download", ".bin").apply { writeBytes(body); deleteOnExit() }
        val failed = CountDownLatch(1)
        val callback = object : SimpleDownLoader.DownLoadCallback {
            override fun onProgress(percent: Int) {}
            override fun onFinish(inputStream: InputStream) = throw IOException("disk full")
            override fun onError(throwable: Throwable) = failed.countDown()
        }
        // join() waits for the job, so the checks below see its final state.
        kotlinx.coroutines.runBlocking { SimpleDownLoader().start(file.toURI().toString(), WeakReference(callback)).join() }
        // The exception thrown by onFinish is reported through onError.
        assertEquals(0L, failed.count)
        // /proc/self/fd lists the process's open descriptors as symbolic links. It exists only on
        // Linux, and unreadable links are skipped.
        val open = File("/proc/self/fd").listFiles()!!.mapNotNull { runCatching { Files.readSymbolicLink(it.toPath()) }.getOrNull() }
        // The canonical path is compared because the temp directory may itself be reached through
        // a link.
        assertFalse(file.canonicalFile.toPath() in open)
    }
}
