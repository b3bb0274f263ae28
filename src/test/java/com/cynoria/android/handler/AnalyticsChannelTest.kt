/*
 * Exercises MainActivity's "umeng" and "analytics" Flutter method channels under Robolectric,
 * calling them as Dart would and checking each reply. A local HttpServer captures every HTTP
 * request the analytics code makes and queues it as path plus body, so tests can read call records
 * and uploads in the order they arrive. initAnalytics points the analytics endpoints at that
 * server and holds back timed uploads. storedReports polls the stored reports, because another
 * thread writes them. After each test, stopServer restores the shared upload flag.
 */
package com.cynoria.android.handler

import android.content.Context
import android.os.Looper
import com.cynoria.android.MainActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import com.umeng.commonsdk.UMConfigure
import io.flutter.plugin.common.MethodChannel
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.AnalyticsConstants

@RunWith(RobolectricTestRunner::class)
class AnalyticsChannelTest {
    /**
     * setup() takes the activity through create, start and resume, so its Flutter engine and
     * channel handlers exist before the first call.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /** Requests that reach the local analytics server, as "path body". */
    private val received = LinkedBlockingQueue<String>()
    /**
     * Port 0 lets the OS pick a free port; initAnalytics reads the real one back from
     * server.address. A backlog of 0 means the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            received.add(ex.requestURI.path + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            // A response length of -1 sends a 200 with no body, which is all the client needs to
            // finish the request.
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        // uploadEnabled is static and shared by every test; if it stayed false, whichever test
        // runs next would upload nothing.
        AnalyticsConstants.uploadEnabled = true
    }

    /** Calls a channel as Dart does; every reply is recorded, so a second one shows. */
    private fun call(channel: String, method: String, args: Any? = null): List<Any?> {
        // A list rather than a single slot, so a handler that replies twice shows two entries and
        // one that never replies shows none.
        val replies = mutableListOf<Any?>()
        activity.flutterEngine!!.dartExecutor.invokeMethod("com.cynoria.android/$channel", method, args,
            object : MethodChannel.Result {
                override fun success(result: Any?) { replies += result }
                // Errors become "error <code>" so tests can compare them with plain strings such
                // as "error -1".
                override fun error(code: String, message: String?, details: Any?) { replies += "error $code" }
                override fun notImplemented() { replies += "notImplemented" }
            })
        return replies
    }

    /** Inits through the channel against the local server; the timer's uploads stay off until a test turns them on. */
    private fun initAnalytics() {
        // Uploads are switched off before init so the timer that init starts cannot drain the
        // store before a test reads it.
        AnalyticsConstants.uploadEnabled = false
        val base = "http://127.0.0.1:${server.address.port}"
        AnalyticsConstants.API_BASE_URL = "$base/report"
        AnalyticsConstants.API_CALL_RECORD_URL = "$base/call_record"
        assertEquals(listOf(true), call("analytics", "configure", mapOf("channel" to "wxydev", "appId" to "22017", "enabled" to false)))
        assertEquals(listOf(true), call("analytics", "init", mapOf("appId" to "22017", "channel" to "wxydev",
            "version" to "5.6.0", "uid" to "u0", "deviceId" to "d0", "isFlavor" to false)))
    }

    /** Stored reports (JSON), waiting up to 5 s for the analytics thread to make [done] true. */
    private fun storedReports(done: (List<JsonObject>) -> Boolean = { true }): List<JsonObject> {
        var reports = listOf<JsonObject>()
        // Makes up to 50 rounds with a 100 ms sleep, about 5 s. Each round idles the main looper
        // so posted replies run, then re-reads the store. If done never holds, the last read is
        // returned anyway, and the assertions that follow report the mismatch.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            @Suppress("UNCHECKED_CAST")
            reports = (call("analytics", "getAllReports")[0] as List<String>).map { JsonParser.parseString(it).asJsonObject }
            if (done(reports)) break
            Thread.sleep(100)
        }
        return reports
    }

    /**
     * Waits up to 10 s for the server thread. It returns a fixed text instead of null, so a
     * request that never came fails the path assertion with a readable value.
     */
    private fun nextRequest(): String = received.poll(10, TimeUnit.SECONDS) ?: "nothing arrived"

    @Test
    fun umengCallsReplyOnceAndPageSessionsFollowTheLifecycle() {
        // Arguments are positional: the event name first, then its attribute map.
        assertEquals(listOf(true), call("umeng", "onEvent", listOf("share_click", mapOf("platform" to "wechat"))))
        // An event without attributes reaches Umeng without its empty-attributes rejection.
        UMConfigure.setLogEnabled(true)
        // Clearing the log first means only lines from the next call are searched.
        ShadowLog.clear()
        assertEquals(listOf(true), call("umeng", "onEvent", listOf("launch")))
        assertFalse(ShadowLog.getLogsForTag("UMLog").any { "事件属性集合参数为空" in it.msg })
        // An empty argument list has no event name, so the handler answers with error code -1.
        assertEquals(listOf("error -1"), call("umeng", "onEvent", listOf<Any>()))
        assertEquals(listOf(true), call("umeng", "reportError", listOf("boom")))
        assertEquals(listOf(true), call("umeng", "onPageStart", listOf("home")))
        assertEquals(listOf(true), call("umeng", "onPageEnd", listOf("home")))
        assertEquals(listOf(true), call("umeng", "setPageCollectionModeAuto", listOf(false)))
        // An unknown method name falls through to notImplemented.
        assertEquals(listOf("notImplemented"), call("umeng", "nope", listOf<Any>()))
        // The key follows shared_preferences' layout: a "flutter." prefix in the
        // "FlutterSharedPreferences" file. commit() writes it synchronously, before the lifecycle
        // change below reads it.
        activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
            .putString("flutter.privacy_protocol", "1").commit()
        // Pause then resume runs the activity's page-session hooks; the test only needs them to
        // complete without throwing.
        controller.pause().resume()
    }

    @Test
    fun apiCallEventsArePostedAsCallRecords() {
        initAnalytics()
        // finalUrl is empty, so the url is used. Scheme and query are dropped, giving callee
        // "x.com/p". "GET" becomes module_id "_api_get", and status 206 counts as success, code 0.
        call("analytics", "sendEvent", mapOf("api" to "GET", "finalUrl" to "", "url" to "https://x.com/p?q=1",
            "httpStatus" to 206, "cost" to 12, "duration" to 30))
        // limit = 2 splits only at the first space, so spaces inside the JSON body survive.
        val (path, body) = nextRequest().split(" ", limit = 2)
        assertEquals("/call_record", path)
        val record = JsonParser.parseString(body).asJsonObject
        assertEquals("_api_get", record["module_id"].asString)
        assertEquals("x.com/p", record["callee"].asString)
        assertEquals(0, record["code"].asInt)
        assertEquals(12, record["cost"].asInt)
        assertEquals(30, record["duration"].asInt)
        assertEquals("22017", record["app_id"].asString)
        assertEquals("develop", record["extra_data"].asJsonObject["env"].asString)
        // A method that is only part of a tag keeps its own name; a failed status is code 1.
        call("analytics", "sendEvent", mapOf("api" to "de", "url" to "x.com/q", "httpStatus" to 500))
        val failed = JsonParser.parseString(nextRequest().split(" ", limit = 2)[1]).asJsonObject
        assertEquals("de", failed["module_id"].asString)
        assertEquals(1, failed["code"].asInt)
    }

    @Test
    fun reportsAreStoredUploadedAndThenRemoved() {
        initAnalytics()
        // Counts the reports already stored, for example by init, so the wait below can recognise
        // the new one.
        val before = storedReports().size
        call("analytics", "setUserId", mapOf("userId" to "u42"))
        call("analytics", "sendReport", mapOf("page" to "home", "module" to "mall", "action" to "click",
            "extra" to mapOf("k" to "v")))
        // last() relies on the new report being appended at the end of the store.
        val report = storedReports { it.size > before }.last()
        assertEquals("click", report["action"].asString)
        // No url was passed, so the key is omitted rather than written empty.
        assertFalse(report.has("url"))
        assertEquals("home", report["page"].asString)
        assertEquals("mall", report["module"].asString)
        // The id from setUserId lands in the device block's sub_channel field.
        assertEquals("u42", report["device"].asJsonObject["sub_channel"].asString)
        assertEquals("develop", report["device"].asJsonObject["en"].asString)

        // Uploads are allowed only from here. reportNow then posts the stored reports in one
        // request as a JSON array.
        AnalyticsConstants.uploadEnabled = true
        call("analytics", "reportNow")
        val (path, body) = nextRequest().split(" ", limit = 2)
        assertEquals("/report", path)
        // JsonObject equality is by value, so the uploaded copy must match the stored one field
        // for field.
        assertTrue(JsonParser.parseString(body).asJsonArray.contains(report))
        // Uploaded reports leave the store instead of being sent again on the next tick.
        assertFalse(storedReports { report !in it }.contains(report))
    }

    @Test
    fun pageEndReportsTheEndedPageWithItsModule() {
        initAnalytics()
        val before = storedReports().size
        // A starts before B, so when B ends, A is expected as its last_page.
        call("analytics", "onPageStart", mapOf("pageName" to "A", "module" to "shop", "pageType" to "list"))
        call("analytics", "onPageStart", mapOf("pageName" to "B", "module" to "shop", "pageType" to "detail"))
        // The 20 ms sleep guarantees B's measured duration is at least 20, as asserted below.
        Thread.sleep(20)
        call("analytics", "onPageEnd", mapOf("eventCode" to "leave", "pageName" to "B", "module" to "shop", "pageType" to "detail"))
        // A second onPageEnd for the same page; the exact count below expects it to add no report.
        call("analytics", "onPageEnd", mapOf("eventCode" to "leave", "pageName" to "B", "module" to "shop", "pageType" to "detail"))
        val reports = storedReports { it.size > before }
        assertEquals(before + 1, reports.size)
        val report = reports.last()
        assertEquals("B", report["page"].asString)
        assertEquals("shop", report["module"].asString)
        assertEquals("leave", report["action"].asString)
        val extra = report["extra"].asJsonObject
        assertEquals("A", extra["last_page"].asString)
        assertEquals("detail", extra["page_type"].asString)
        assertTrue(extra["duration"].asLong >= 20)
    }
}
