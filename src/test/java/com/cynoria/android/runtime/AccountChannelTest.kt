/*
 * Tests the "account" channel: login state, WebView cookies and the Cookie header handed to the
 * native proxy. ProxyLib.loadLibrary runs in the constructor, as it does in the app after consent,
 * so customHeaders has content to read. proxyCookie parses that JSON and returns only its Cookie
 * entry, so assertions can match the header's field order.
 */
package com.cynoria.android.runtime

import android.webkit.CookieManager
import com.cynoria.android.MainActivity
import com.cynoria.android.call
import com.google.gson.Gson
import com.cynoria.wxproxy.ProxyLib
import com.cynoria.wxproxy.ProxyStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountChannelTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    init {
        // What initAppByFlutter does once the privacy protocol is accepted.
        ProxyLib.loadLibrary(activity)
    }

    /** The Cookie header last handed to the native proxy. */
    private fun proxyCookie() = Gson().fromJson(ProxyStandIn.customHeaders(), Map::class.java)["Cookie"] as String

    private fun call(method: String, args: Any? = null) = activity.flutterEngine!!.dartExecutor.call("account", method, args)

    @Test
    fun initLoginLogoutSetCookiesAndProxyHeaders() {
        // init (a stored session at start-up) also reads the device id into the cookies
        assertEquals(true, call("init", mapOf("userId" to "u0", "phone" to "138", "sessionId" to "s0")))
        // The cookie from init already carries user, session and device id, in that order.
        assertTrue(proxyCookie(), proxyCookie().contains("userid=u0;sessionid=s0;deviceid="))
        assertEquals(true, call("onUserLogin", mapOf("userId" to "u1", "phone" to "138", "sessionId" to "s1")))
        assertEquals(true, call("isUserLogin"))
        // Both local domains must receive the same session cookies.
        for (domain in listOf("localhost", "127.0.0.1")) {
            val cookies = CookieManager.getInstance().getCookie(domain)
            assertTrue(cookies, cookies.contains("userid=u1") && cookies.contains("sessionid=s1") && cookies.contains("appid=22017"))
        }
        // The fixed prefix order is origin, version, flavor, appid, then userid and sessionid.
        assertTrue(proxyCookie(), proxyCookie().startsWith("origin=3;version=5.6.0;flavor=wxydev;appid=22017;userid=u1;sessionid=s1;"))

        assertEquals(true, call("onUserLogout", mapOf("userId" to "u1", "phone" to "138", "sessionId" to "s1")))
        assertEquals(false, call("isUserLogin"))
        // After logout the user fields are gone, and deviceid is the last field of the whole
        // header.
        assertTrue(proxyCookie(), proxyCookie().matches(Regex("origin=3;version=5.6.0;flavor=wxydev;appid=22017;deviceid=[0-9A-F-]+;")))
    }

    @Test
    fun missingSessionIsRejectedAndChangesNothing() {
        // Captured first, so the check does not depend on what earlier code left behind.
        val loggedIn = call("isUserLogin")
        val headers = ProxyStandIn.customHeaders()
        // A login without sessionId is rejected with error -1.
        assertEquals("error -1", call("onUserLogin", mapOf("userId" to "u2", "phone" to "139")))
        // An empty userId is rejected in the same way.
        assertEquals("error -1", call("init", mapOf("userId" to "", "sessionId" to "s2")))
        assertEquals(loggedIn, call("isUserLogin"))
        assertEquals(headers, ProxyStandIn.customHeaders())
        // "login" is not a method of this channel.
        assertEquals("notImplemented", call("login"))
    }
}
