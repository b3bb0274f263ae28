/*
 * Robolectric tests of app start-up. One builds MainActivity and checks that every listed channel
 * has a handler. The other runs MainApplication.onCreate before and after the privacy consent is
 * stored and compares what changed.
 */
package com.cynoria.android

import com.cynoria.android.runtime.ProxyManager
import com.cynoria.android.upush.UPusher
import com.cynoria.android.utils.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startRegistersEveryChannel() {
        val dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor
        // Each method channel is the app's channel prefix plus the name; a missing handler fails
        // with that name as the message.
        for (name in listOf("build", "app", "log", "umeng", "luban", "media_store", "analytics", "web",
            "one_share", "encrypt", "account", "push", "pay", "youzan")) {
            assertTrue(name, dart.hasMethodHandler("com.cynoria.android/$name"))
        }
        // The four event channels are /event sub-channels and must have stream handlers rather
        // than method handlers.
        for (name in listOf("account/event", "push/event", "pay/event", "youzan/event")) {
            assertTrue(name, dart.hasStreamHandler("com.cynoria.android/$name"))
        }
    }

    @Test
    fun returningUserStartsTheConsentGatedSdksInOnCreate() {
        // The cast requires Robolectric to run MainApplication as the application.
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // The click handler's identity shows whether the consent-gated start ran, since only that
        // start replaces it.
        val clickHandler = UPusher.getNotificationClickHandler()
        // Without the stored privacy protocol nothing starts.
        app.onCreate()
        assertSame(clickHandler, UPusher.getNotificationClickHandler())
        // Consent is stored under the key Flutter's shared_preferences uses, then onCreate runs
        // again on the same instance.
        SharedPreferencesUtils.getFlutterSp(app).edit().putString("flutter.privacy_protocol", "1").commit()
        app.onCreate()
        assertNotSame(clickHandler, UPusher.getNotificationClickHandler())
        // The same gated start must leave the proxy manager with exactly this address.
        assertEquals("127.0.0.1:10808", ProxyManager.getInstance().proxyAddress)
    }
}
