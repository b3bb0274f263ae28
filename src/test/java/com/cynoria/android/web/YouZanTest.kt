/*
 * Plays Dart on the youzan channels to open YouZanActivity, then checks the shop screen, its
 * activation-code menu and the InputDialogFragment it uses. showYouZan listens on the event
 * channel, calls showYouZan (with default arguments unless given others) and returns the intent
 * MainActivity started. events and reply record what came back. The activation-code item is
 * visible only when showActiveCodeMenu is true, and an invalid code ends in a toast with no event
 * sent.
 */
package com.cynoria.android.web

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import com.cynoria.android.MainActivity
import com.cynoria.android.R

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

import one.library.dailog.InputDialogFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast

import unnamed.DialogCallback

@RunWith(RobolectricTestRunner::class)
class YouZanTest {

    /**
     * Filled by the sink that showYouZan attaches. An error event is recorded as its code.
     */
    private val events = mutableListOf<Any?>()
    /**
     * Holds the success value or error code of the last showYouZan call, or "notImplemented".
     */
    private var reply: Any? = null

    /** Plays Dart: listens on the youzan event channel, calls showYouZan, returns the started intent. */
    private fun showYouZan(args: Map<String, Any> = mapOf(
        "url" to "http://localhost/shop", "title" to "Shop", "showActiveCodeMenu" to true,
        "userId" to "u1", "bindStatus" to 1, "authStatus" to 0, "authUrl" to "http://localhost/auth"
    )): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dart = main.flutterEngine!!.dartExecutor
        dart.listen("com.cynoria.android/youzan/event", null, object : EventChannel.EventSink {
            override fun success(event: Any?) { events.add(event) }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { events.add(errorCode) }
            override fun endOfStream() {}
        })
        dart.invokeMethod("com.cynoria.android/youzan", "showYouZan", args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { reply = errorCode }
            override fun notImplemented() { reply = "notImplemented" }
        })
        // The channel starts YouZanActivity from MainActivity, so the intent is read from
        // MainActivity's shadow.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Runs posted main-thread work, such as fragment transactions and dismissals.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showYouZanOpensTheShopWithItsExtras() {
        val intent = showYouZan()
        assertEquals(true, reply)
        assertEquals(YouZanActivity::class.java.name, intent.component!!.className)
        assertEquals("u1", intent.getStringExtra("userId"))
        // The -1 defaults would show up if an extra had been lost or stored with another type.
        assertEquals(1, intent.getIntExtra("bindStatus", -1))
        assertEquals(0, intent.getIntExtra("authStatus", -1))
        assertEquals("http://localhost/auth", intent.getStringExtra("authUrl"))

        val shop = Robolectric.buildActivity(YouZanActivity::class.java, intent).setup().get()
        assertEquals("Shop", shop.title)
        // The web view is the second child of the activity's root layout.
        val root = shop.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        assertEquals("http://localhost/shop", shadowOf(root.getChildAt(1) as WebView).lastLoadedUrl)
        val menu = RoboMenu(shop)
        // The menu is built by hand, because a Robolectric setup does not inflate one into a
        // RoboMenu.
        shop.onCreateOptionsMenu(menu)
        assertTrue(menu.findItem(R.id.action_active_code).isVisible)
    }

    @Test
    fun showYouZanWithoutTheOptionalArgumentsOpensTheShop() {
        // Without userId, the status values, authUrl or showActiveCodeMenu, the shop still opens
        // and reply is still true.
        val intent = showYouZan(mapOf("url" to "http://localhost/shop", "title" to "Shop"))
        assertEquals(true, reply)
        val shop = Robolectric.buildActivity(YouZanActivity::class.java, intent).setup().get()
        assertEquals("Shop", shop.title)
        val menu = RoboMenu(shop)
        shop.onCreateOptionsMenu(menu)
        assertFalse(menu.findItem(R.id.action_active_code).isVisible)
    }

    @Test
    fun inputDialogReplacesByTagTruncatesAndCallsBack() {
        // An activity with no intent is enough to host the dialog.
        val activity = Robolectric.buildActivity(YouZanActivity::class.java).setup().get()
        val fm = activity.supportFragmentManager
        // A first dialog under the tag "input", which the next show must replace.
        InputDialogFragment.Builder().setTitle("Old").build().show(fm, "input")
        idle()
        var positives = 0
        val dialog = InputDialogFragment.Builder().setTitle("Name").setEditHint("hint")
            .editTextLength(5).setOriginValue("ab").setNegativeButtonText("No").build()
        dialog.setCallback(object : DialogCallback {
            override fun onPositive() { positives++ }
            override fun onNegative() {}
        })
        dialog.show(fm, "input")
        idle()
        // Only the new dialog remains under the tag, so the old one was removed and not stacked.
        assertEquals(listOf(dialog), fm.fragments.filter { it.tag == "input" })

        // The shown window holds dialog_input, the views the fragment bound.
        val shown = dialog.dialog!!
        // The static accessor returns the same EditText object that the shown window holds.
        assertSame(InputDialogFragment.getEditText(dialog), shown.findViewById<View>(R.id.edit_input))
        assertEquals("Name", shown.findViewById<TextView>(R.id.text_title)!!.text.toString())
        // The origin value fills the field before any typing.
        assertEquals("ab", dialog.inputText)
        InputDialogFragment.getEditText(dialog).setText("abcdefg")
        shown.findViewById<View>(R.id.btn_positive)!!.performClick()
        assertEquals(1, positives)
        // Seven characters typed and five kept: "abcdefg" becomes "abcde".
        assertEquals("abcde", dialog.inputText)
    }

    @Test
    fun wrongActivationCodeIsRefusedAndNothingSent() {
        val shop = Robolectric.buildActivity(YouZanActivity::class.java, showYouZan()).setup().get()
        // clickMenuItem returns true only if the activity handled the item.
        assertTrue(shadowOf(shop).clickMenuItem(R.id.action_active_code))
        idle()
        // single() fails unless the menu opened exactly one input dialog.
        val dialog = shop.supportFragmentManager.fragments.filterIsInstance<InputDialogFragment>().single()
        // '1' is not in the check's alphabet, so the check refuses this code of 20 characters.
        InputDialogFragment.getEditText(dialog).setText("ABCDEFGHJKLMNPQRSTU1")
        dialog.dialog!!.findViewById<View>(R.id.btn_positive)!!.performClick()
        idle()
        // Refusal is shown as the youzan_active_code_invalid toast.
        assertEquals(shop.getString(R.string.youzan_active_code_invalid), ShadowToast.getTextOfLatestToast())
        // No event reaches Dart for a refused code.
        assertTrue(events.isEmpty())
    }
}
