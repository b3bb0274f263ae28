/*
 * Drives MainActivity's "build", "app" and "log" channels, then checks CrashHandler's filtering of
 * uncaught failures. Replies come back as values, with error and notImplemented replies as text.
 * Effects are read from Robolectric shadows: started intents, window flags, logcat and the
 * clipboard.
 */
package com.cynoria.android.handler

import android.content.Intent
import android.os.Environment
import android.util.Log
import android.view.WindowManager
import com.cynoria.android.MainActivity
import com.cynoria.android.call
import com.cynoria.android.utils.CrashHandler
import com.cynoria.wxproxy.ProxyStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class AppChannelsTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Binds the shared DartExecutor.call extension to this activity's engine, so a test names only
     * the channel and method.
     */
    private fun call(channel: String, method: String, args: Any? = null) = activity.flutterEngine!!.dartExecutor.call(channel, method, args)

    @Test
    fun buildConfigMapHasTheEightFields() {
        val map = call("build", "getBuildConfig") as Map<*, *>
        // Exactly these eight keys, with no extras, or set equality fails.
        assertEquals(setOf("DEBUG", "APPLICATION_ID", "BUILD_TYPE", "FLAVOR", "VERSION_CODE", "VERSION_NAME", "IS_DEV", "BUILD_TIME"), map.keys)
        assertEquals("com.cynoria.android", map["APPLICATION_ID"])
    }

    @Test
    fun appChannelInstallsWindowFlagsLaunchAndProxy() {
        // An empty apk path is rejected with error -1 before any install intent is started.
        assertEquals("error -1", call("app", "installApk", mapOf("apk" to "", "md5" to "x")))
        // The file only has to exist at the given path; its contents are not a real package.
        val apk = File(Environment.getExternalStorageDirectory(), "app.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        assertEquals(true, call("app", "installApk", mapOf("apk" to apk.path, "md5" to "abc")))
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The install intent carries a content URI under the flutter_downloader provider
        // authority.
        assertEquals("com.cynoria.android.flutter_downloader.provider", install.data!!.authority)

        // The mask limits the comparison to these three flags, so unrelated window flags do not
        // matter. hideSystemUI must leave only FULLSCREEN set, and showSystemUI must clear all
        // three.
        val flags = WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_DIM_BEHIND or
            WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN
        assertEquals(true, call("app", "hideSystemUI"))
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, activity.window.attributes.flags and flags)
        assertEquals(true, call("app", "showSystemUI"))
        assertEquals(0, activity.window.attributes.flags and flags)

        assertEquals(true, call("app", "launched", mapOf("launched" to true)))
        assertTrue(MainActivity.isFlutterLaunched)
        assertEquals(true, call("app", "initApp"))
        assertEquals("127.0.0.1:10808", call("app", "getProxyAddress"))
        assertEquals(true, call("app", "resetTransport"))
        // One resetTransport call must leave the transport description ending in resets=1.
        assertTrue(ProxyStandIn.transport().endsWith("resets=1"))
        assertEquals("notImplemented", call("app", "nothing"))
    }

    @Test
    fun logLinesReachTheLogFileAndItsZip() {
        assertEquals(true, call("log", "LogI", mapOf("tag" to "T", "msg" to "hello log")))
        // A developer build shows verbose lines in logcat.
        assertEquals(true, call("log", "LogV", mapOf("tag" to "T", "msg" to "verbose line")))
        // Verbose lines must reach logcat, which the test expects in a developer build.
        assertTrue(ShadowLog.getLogsForTag("T").any { it.type == Log.VERBOSE && it.msg == "verbose line" })
        // LogFile replies with the path of a zip of the log folder.
        val zip = File(call("log", "LogFile") as String)
        ZipFile(zip).use { z ->
            val text = z.entries().toList().filter { !it.isDirectory }.joinToString { String(z.getInputStream(it).readBytes()) }
            assertTrue(text, text.contains("T: hello log"))
        }
        // No log folder to zip: an error, not a pending call.
        File(zip.parentFile, "log").deleteRecursively()
        assertEquals("error -1", call("log", "LogFile"))
    }

    @Test
    fun crashHandlerSwallowsKnownFailuresAndPassesOthersOn() {
        val passed = mutableListOf<Throwable>()
        // Installed before CrashHandler.init, so it becomes the handler that CrashHandler passes
        // unknown failures on to.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> passed.add(e) }
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication(), true)
        val known = AssertionError("Manager has already been closed.")
        val other = IllegalStateException("boom")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), known)
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), other)
        // Only the unknown failure reaches the earlier handler; the AssertionError with the known
        // message is swallowed.
        assertEquals(listOf<Throwable>(other), passed)
        val clip = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java)
        // The passed-on failure's text is also copied to the clipboard.
        assertTrue(clip!!.primaryClip!!.getItemAt(0).text.contains("boom"))
    }
}
