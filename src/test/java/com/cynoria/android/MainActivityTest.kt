package com.cynoria.android

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startRegistersEveryChannel() {
        val dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine!!.dartExecutor
        for (name in listOf("build", "app", "log", "umeng", "luban", "media_store", "analytics", "web",
            "one_share", "encrypt", "account", "push", "pay", "youzan")) {
            assertTrue(name, dart.hasMethodHandler("com.cynoria.android/$name"))
        }
        for (name in listOf("account/event", "push/event", "pay/event", "youzan/event")) {
            assertTrue(name, dart.hasStreamHandler("com.cynoria.android/$name"))
        }
    }
}
