/*
 * Tests the "one_share" channel's share panel and direct sharing, and the WeChat entry activity
 * that forwards a message to the push event channel. call writes its reply into a one-slot array
 * and then idles the main looper. A reply that comes later, after a click or a dismissal,
 * therefore lands in an array the test still holds. showPanel pairs that slot with the dialog the
 * share call opened, and items reaches the platform buttons inside it. OneShareHandler.init runs
 * in each test instance's constructor, before any call.
 */
package com.cynoria.android.handler

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.view.ViewGroup
import com.cynoria.android.MainActivity
import com.cynoria.android.R
import com.cynoria.android.call
import com.cynoria.android.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.Base64Decoder
import unnamed.ShareDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ShareChannelTest {
    private val app = RuntimeEnvironment.getApplication() as Application
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    init {
        // As MainApplication.initAppByFlutter does once the user has agreed.
        OneShareHandler.init(app, "test")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Calls a channel as Dart does; the reply arrives in the returned array (null until then). */
    private fun call(channel: String, method: String, args: Any?): Array<Any?> {
        // The slot stays null while the reply is pending.
        val reply = arrayOf<Any?>(null)
        activity.flutterEngine!!.dartExecutor.invokeMethod("com.cynoria.android/$channel", method, args,
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply[0] = result }
                override fun error(code: String, message: String?, details: Any?) { reply[0] = "error $code" }
                override fun notImplemented() { reply[0] = "notImplemented" }
            })
        // Idling runs the main-thread work the call queued, such as showing the dialog.
        idle()
        return reply
    }

    private fun item(platform: Int, type: Int, image: String? = null) = mapOf(
        "platform" to platform, "type" to type, "share_title" to "Title", "share_content" to "Text",
        "share_image" to image, "share_link" to "http://localhost/page")

    private fun showPanel(vararg items: Map<String, Any?>): Pair<Array<Any?>, ShareDialog> {
        val reply = call("one_share", "share", listOf(mapOf("list" to items.toList())))
        // The latest dialog is the one this share call just opened; the cast fails if it is any
        // other kind.
        return reply to ShadowDialog.getLatestDialog() as ShareDialog
    }

    private fun items(dialog: ShareDialog) = dialog.findViewById<ViewGroup>(one.library.share.R.id.flex_box_layout)!!

    private fun pngDataUri(): String {
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        // The data URI is passed as share_image, a 4×4 PNG in base64.
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray())
    }

    @Test
    fun sharePanelShowsPlatformsCancelsAndDismisses() {
        // Five items, one of them for a platform the panel does not offer.
        val (reply, dialog) = showPanel(item(0, 1), item(1, 1), item(5, 1), item(6, 2, pngDataUri()), item(2, 1))
        assertTrue(dialog.isShowing)
        // WeChat, Moments, copy link, save image; QQ is not supported.
        assertEquals(4, items(dialog).childCount)
        // The app's config hides the cancel button: closing the sheet cancels.
        dialog.cancel()
        idle()
        // Cancelling the sheet answers -1.
        assertEquals(-1, reply[0])

        val (_, second) = showPanel(item(0, 1))
        // dismiss answers true and closes the panel that is open.
        assertEquals(true, call("one_share", "dismiss", null)[0])
        assertFalse(second.isShowing)
        // No platform the app offers: no panel, and CODE_ERROR.
        assertEquals(-1, call("one_share", "share", listOf(mapOf("list" to listOf(item(2, 1)))))[0])
    }

    @Test
    fun panelCopiesLinkAndSavesImage() {
        val (copyReply, copyDialog) = showPanel(item(5, 1))
        items(copyDialog).getChildAt(0).performClick()
        // The reply is the platform code of the button clicked, here 5, and the share link is
        // copied to the clipboard.
        assertEquals(5, copyReply[0])
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("http://localhost/page", clipboard.primaryClip!!.getItemAt(0).text.toString())

        val (saveReply, saveDialog) = showPanel(item(6, 2, pngDataUri()))
        items(saveDialog).getChildAt(0).performClick()
        assertEquals(6, saveReply[0])
        // The saved image goes to DCIM/<app name> as a .jpg, even though the source is a PNG.
        val dir = File(Environment.getExternalStorageDirectory(), "${Environment.DIRECTORY_DCIM}/${app.getString(R.string.app_name)}")
        assertEquals(1, dir.listFiles()!!.count { it.name.endsWith(".jpg") })
    }

    @Test
    fun shareDirectlyAnswersEveryCase() {
        // This answers -3 while no com.tencent.mm package is installed; after it is installed
        // below, a share answers 0.
        assertEquals(-3, call("one_share", "shareDirectly", item(0, 1))[0])
        // Platforms 2 and 5 answer -2 when shared directly.
        assertEquals(-2, call("one_share", "shareDirectly", item(2, 1))[0])
        assertEquals(-2, call("one_share", "shareDirectly", item(5, 1))[0])
        assertEquals(-1, call("one_share", "shareDirectly", mapOf("type" to 0))[0])
        // Without arguments, or without an activity: CODE_ERROR, not a pending call.
        assertEquals(-1, call("one_share", "shareDirectly", null)[0])
        assertEquals(-1, call("one_share", "share", null)[0])
        // A DartExecutor with no activity and a handler created on its own, to reach the
        // no-activity branch of share.
        val detached = DartExecutor().apply { setMethodCallHandler("com.cynoria.android/one_share", OneShareHandler()) }
        assertEquals(-1, detached.call("one_share", "share", listOf(mapOf("list" to listOf(item(5, 1))))))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertEquals(0, call("one_share", "shareDirectly", item(1, 2, pngDataUri()))[0])
    }

    @Test
    fun base64DecoderMatchesTheJdk() {
        // The sizes cover empty input, every remainder modulo 3, and 200 bytes. 200 bytes encode
        // to 268 characters, which the MIME encoder breaks into lines of 76, so the decoder must
        // skip the line breaks.
        for (size in listOf(0, 1, 2, 3, 54, 55, 200)) {
            // Multiplying by 37 spreads the bytes over many values, negative ones included.
            val bytes = ByteArray(size) { (it * 37).toByte() }
            val text = Base64.getMimeEncoder().encodeToString(bytes)
            assertTrue(bytes.contentEquals(Base64Decoder().stringToBytes(text)))
        }
    }

    @Test
    fun weChatMessageOpensPageOnPushSink() {
        val events = mutableListOf<Any?>()
        activity.flutterEngine!!.dartExecutor.listen("com.cynoria.android/push/event", null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
            override fun error(code: String?, message: String?, details: Any?) {}
            override fun endOfStream() {}
        })
        // Flutter is marked launched before the message arrives.
        call("app", "launched", mapOf("launched" to true))

        // The intent WeChat sends for a message opened from a chat, built by the opensdk.
        val req = ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = """{"url":"/page/detail"}""" } }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendreq"
            bundle = Bundle().also { req.toBundle(it) }
        })
        // The intent the opensdk started is captured, given the token extra, and used to launch
        // WXEntryActivity.
        val intent = shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        idle()

        // The entry activity finishes itself after handling the message.
        assertTrue(entry.isFinishing)
        assertTrue(events.contains(mapOf("code" to "0", "name" to "_openActivity", "msg" to "ok", "activity" to "/page/detail")))
        // It then starts another activity carrying wechat_callback = true.
        assertEquals(true, shadowOf(app).nextStartedActivity.getBooleanExtra("wechat_callback", false))
    }
}
