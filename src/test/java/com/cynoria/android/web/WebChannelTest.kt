/*
 * Covers the web channel's launch method and AppWebBrowserActivity, the browser it opens, whose
 * DWebView pages drive the toolbar through the "_dsbridge" JavaScript interface. launch() plays
 * Dart and returns the reply together with the intent MainActivity started, and openBrowser()
 * builds the browser from that intent. pageCall invokes the bridge as page script would and parses
 * its JSON answer, whose "code" is 0 on success and -1 for an unknown method. The remaining tests
 * call the shadow WebView's clients and listeners directly to check load errors, back handling,
 * security settings, popups, downloads and the WebFragment dialog.
 */
package com.cynoria.android.web

import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.widget.TextView
import com.cynoria.android.MainActivity
import com.cynoria.android.R
import io.flutter.plugin.common.MethodChannel
import one.library.webview.FackActivity
import one.library.webview.WebBrowserActivity
import one.library.webview.WebFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.WebBridgeManager
import wendu.dsbridge.DWebView

@RunWith(RobolectricTestRunner::class)
class WebChannelTest {
    private val url = "http://localhost/page.html"

    /** Calls launch on the web channel as Dart would; returns the reply and the started intent. */
    private fun launch(args: Map<String, Any?>): Pair<Any?, Intent?> {
        // Each launch builds a fresh MainActivity, so nextStartedActivity only holds this call's
        // intent.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var reply: Any? = "no reply"
        main.flutterEngine!!.dartExecutor.invokeMethod("com.cynoria.android/web", "launch", args,
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                // Only the error code is kept, which is why a refusal reads "-1".
                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
                override fun notImplemented() { reply = "not implemented" }
            })
        // nextStartedActivity is null when the channel started nothing.
        return reply to shadowOf(main).nextStartedActivity
    }

    private fun openBrowser(): AppWebBrowserActivity =
        Robolectric.buildActivity(AppWebBrowserActivity::class.java, launch(mapOf("title" to "Help", "url" to url)).second)
            .setup().get()

    private fun pageCall(webView: DWebView, method: String, data: Any?): JSONObject {
        val bridge = shadowOf(webView).getJavascriptInterface("_dsbridge")
        // getMethod finds the public two-string call method on whatever object was registered.
        // setAccessible lets invoke reach it even when that class is not public.
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        // The argument is the JSON {"data": …}. org.json drops a key put with null, so a null data
        // sends {}.
        return JSONObject(call.invoke(bridge, method, JSONObject().put("data", data).toString()) as String)
    }

    @Test
    fun launchOpensTheBrowserOnTheUrl() {
        val (reply, intent) = launch(mapOf("url" to url))
        assertEquals(true, reply)
        assertEquals(AppWebBrowserActivity::class.java.name, intent!!.component!!.className)
        assertEquals(url, intent.getStringExtra("url"))
        // Without a "title" argument the browser is given "Cynoria".
        assertEquals("Cynoria", intent.getStringExtra("title"))
        // An empty url is refused with code -1 instead of true.
        assertEquals("-1", launch(mapOf("title" to "x", "url" to "")).first)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        FackActivity.navigation(main, "Help", url, true, WebBrowserActivity.TITLE_STYLE_OUTTER)
        // FackActivity, started through navigation, forwards on to AppWebBrowserActivity.
        val fack = Robolectric.buildActivity(FackActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals(AppWebBrowserActivity::class.java.name, shadowOf(fack).nextStartedActivity.component!!.className)
    }

    @Test
    fun browserShowsThePageAndItsErrors() {
        val activity = openBrowser()
        val webView = activity.findViewById<DWebView>(R.id.web_view)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals("Help", activity.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())

        // The WebView error code -2 is passed along with the description, and the description is
        // what the page shows.
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        assertEquals("net::ERR_NAME_NOT_RESOLVED", activity.findViewById<TextView>(R.id.description_text_view)!!.text.toString())
        // The error view replaces the page: reload is shown and the web view is removed from the
        // layout.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.reload_button)!!.visibility)
        assertEquals(View.GONE, webView.visibility)
    }

    @Test
    fun pageCallsDriveTheTitleBar() {
        val activity = openBrowser()
        val webView = activity.findViewById<DWebView>(R.id.web_view)!!
        // Code 0 confirms that the bridge accepted the call.
        assertEquals(0, pageCall(webView, "setTitle", "From page").getInt("code"))
        assertEquals("From page", activity.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())

        pageCall(webView, "setRightBtn", JSONObject().put("title", "Share").put("handler", "onShare"))
        val right = activity.findViewById<TextView>(R.id.toolbar_right_btn)!!
        assertEquals("Share", right.text.toString())
        right.performClick()
        // A click on the right button evaluates script that names the page's handler in quotes.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"onShare\""))
        assertEquals(-1, pageCall(webView, "noSuchMethod", null).getInt("code"))
    }

    @Test
    fun backGoesToThePageHandlerFirst() {
        val activity = openBrowser()
        val webView = activity.findViewById<DWebView>(R.id.web_view)!!
        // The page is reported finished before its handler is registered, as in a real load.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        pageCall(webView, "setBackHandler", "goBack")
        // The browser asks the page about the named handler, and the answer "true" sends later
        // back presses to it.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("\"goBack\""))
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("true")

        activity.onBackPressed()
        // A back press runs the page handler through the evaluated script and waits for its
        // answer, so the activity stays open.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("f.apply"))
        assertTrue(!activity.isFinishing)
        // The page's handler declines, so the browser closes.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageColorsApplyAndAMissingOneKeepsTheTitle() {
        val activity = openBrowser()
        val webView = activity.findViewById<DWebView>(R.id.web_view)!!
        // Without a color, the call still succeeds and the title is still applied.
        assertEquals(0, pageCall(webView, "setTitleAndColor", JSONObject().put("title", "Sale")).getInt("code"))
        assertEquals("Sale", activity.findViewById<TextView>(R.id.toolbar_title)!!.text.toString())
        pageCall(webView, "setRightBtn", JSONObject().put("title", "Share").put("color", "f00"))
        // The three-digit "f00" is widened to an opaque ff0000.
        assertEquals(0xFFFF0000.toInt(), activity.findViewById<TextView>(R.id.toolbar_right_btn)!!.currentTextColor)
    }

    @Test
    fun pagesGetNoLocationMixedContentOrBadCertificates() {
        val webView = openBrowser().findViewById<DWebView>(R.id.web_view)!!
        // Plain-HTTP resources are never loaded into an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        var allowed: Boolean? = null
        shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt(url,
            GeolocationPermissions.Callback { _, allow, _ -> allowed = allow })
        // Location prompts are answered with a refusal.
        assertEquals(false, allowed)
        // A release setup (not in debug mode) that lists the host.
        WebBridgeManager.getInstance().init(WebBridgeManager.WebBridgeBuilder().setHosts(arrayOf("localhost")))
        var proceeded = false
        val handler = object : SslErrorHandler() {
            override fun proceed() { proceeded = true }
            override fun cancel() {}
        }
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler,
            SslError(SslError.SSL_UNTRUSTED, SslCertificate("localhost", "localhost", "", ""), url))
        // The certificate error is not passed through, even for a listed host.
        assertFalse(proceeded)
    }

    @Test
    fun popupsAreReleasedAndAFailedDownloadIsTold() {
        val activity = openBrowser()
        val webView = activity.findViewById<DWebView>(R.id.web_view)!!
        // The transport carries the popup WebView back to whoever sent the message.
        val transport = webView.WebViewTransport()
        shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true,
            Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
        val popup = transport.webView
        shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, "http://localhost/other.html")
        // The popup's first navigation is loaded in the main web view instead.
        assertEquals("http://localhost/other.html", shadowOf(webView).lastLoadedUrl)
        // The popup is destroyed once its URL has been handed over.
        assertTrue(shadowOf(popup).wasDestroyCalled())

        // A blob: URL cannot be downloaded, and the user sees the loading_fail toast.
        shadowOf(webView).downloadListener.onDownloadStart("blob:http://localhost/1", "", "", "text/plain", 1)
        assertEquals(activity.getString(R.string.loading_fail), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dialogKeepsItsCancelableFlagAndClosesWhenThePageAnswersNothing() {
        val controller = Robolectric.buildActivity(AppWebBrowserActivity::class.java,
            launch(mapOf("title" to "Help", "url" to url)).second).setup()
        // The last argument is the cancelable flag, false here.
        WebFragment.newInstance(url).show("dialog", controller.get(), false)
        // Recreating the activity checks that the flag survives a state restore.
        controller.recreate()
        val fm = controller.get().supportFragmentManager
        val fragment = fm.findFragmentByTag("dialog") as WebFragment
        assertFalse(shadowOf(fragment.dialog).isCancelable)

        val webView = fragment.dialog.findViewById<DWebView>(R.id.web_view)!!
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        // onResult sets the back handler just as the bridge's setBackHandler does, and the "true"
        // answer confirms it.
        fragment.onResult("goBack")
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("true")
        fragment.dialog.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        // An answer of "null" counts as not handled, so the dialog closes.
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue("null")
        // The dismissal is posted, so the looper must run before the fragment is gone.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentByTag("dialog"))
    }

    @Test
    fun dialogLeavesOnALoadErrorAfterTheStateWasSaved() {
        val controller = Robolectric.buildActivity(AppWebBrowserActivity::class.java,
            launch(mapOf("title" to "Help", "url" to url)).second).setup()
        WebFragment.newInstance(url).show("dialog", controller.get(), true)
        shadowOf(Looper.getMainLooper()).idle()
        // The state is saved, so an ordinary fragment commit would throw IllegalStateException
        // from here on.
        controller.pause().stop().saveInstanceState(Bundle())
        val fm = controller.get().supportFragmentManager
        val webView = fm.findFragmentByTag("dialog")!!.requireView().findViewById<DWebView>(R.id.web_view)!!
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url)
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is removed anyway once the page fails to load.
        assertNull(fm.findFragmentByTag("dialog"))
    }
}
