/*
 * Tests the privacy proxies that sit between app code and system APIs. Each proxy call is reported
 * to SentryHook's printer, which here records function names. In visitor mode the proxies return
 * neutral values instead of real ones. SentryHook.Holder is initialised with the config before
 * each test and cleared after, because its state is static and shared between tests.
 */
package com.cynoria.android.privacy

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.yl.lib.sentry.hook.SentryHook
import com.yl.lib.sentry.hook.SentryHookConfig
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import unnamed.DeviceInfoUtil
import unnamed.IpAddressUtils
import unnamed.LogPrinter

@RunWith(RobolectricTestRunner::class)
class PrivacyProxyTest {
    private val app = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()
    /**
     * The printer keeps only funName, so tests can compare the exact order of proxied calls.
     */
    private val config = SentryHookConfig().withResultFileName("privacy.xls").withBasePrinter(object : LogPrinter {
        override fun log(funName: String, msg: String) { calls.add(funName) }
    })

    @Before
    fun start() = SentryHook.Holder.init(app, config)

    @After
    fun stop() = SentryHook.Holder.init(null, null)

    @Test
    fun visitorModeAnswersPrivacyValuesAndEveryCallIsLogged() {
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        val sdcardDir = File(app.filesDir, "sdcard/x")
        assertEquals(ConnectivityManager.TYPE_WIFI, PrivacyProxyNetworkInfo.Proxy.getType(wifi))
        config.withVisitorModel(true)
        // In visitor mode getType answers 0 instead of TYPE_WIFI.
        assertEquals(0, PrivacyProxyNetworkInfo.Proxy.getType(wifi))
        // mkdirs is refused, and the directory is not created.
        assertFalse(PrivacyProxyFile.Proxy.mkdirs(sdcardDir) || sdcardDir.exists())
        // ANDROID_ID comes back as an empty string.
        assertEquals("", PrivacyProxyCall.Proxy.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
        config.withVisitorModel(false)
        // With visitor mode off, mkdirs creates the directory.
        assertTrue(PrivacyProxyFile.Proxy.mkdirs(sdcardDir))
        // Calls are logged in both modes, in the order they were made.
        assertEquals(listOf("getType", "getType", "mkdirs", "getString"), calls)
    }

    @Test
    fun permissionRequestReachesAnyReceiverAndUniqueKeyNamesTheProcess() {
        // A plain class, neither Activity nor Fragment, with a requestPermissions method of the
        // same shape; the proxy must still reach it.
        class Screen {
            var asked: List<String>? = null
            fun requestPermissions(permissions: Array<String>, requestCode: Int) { asked = permissions.toList() }
        }
        val screen = Screen()
        PrivacyPermissionProxy.Proxy.requestPermissions(screen, arrayOf("android.permission.CAMERA"), 7)
        assertEquals(listOf("android.permission.CAMERA"), screen.asked)
        assertEquals("privacy.xls", config.getUniqueKey())
        SentryHook.Holder.init(null, config)
        // Re-initialised without an application, the key gains a leading underscore before the
        // result file name.
        assertEquals("_privacy.xls", config.getUniqueKey())
    }

    class Asker : Fragment() {
        var answered: List<String>? = null
        /**
         * The annotation matches the deprecated method being overridden.
         */
        @Deprecated("")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            answered = permissions.toList()
        }
    }

    @Test
    fun aFragmentIsAnsweredBelowM() {
        val asker = Asker()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager.beginTransaction().add(asker, "a").commitNow()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to 22, below Android M (23), so the proxy takes its pre-M path and
        // answers the fragment itself. The finally block restores the real level for the other
        // tests.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 22)
        try {
            PrivacyPermissionProxy.Proxy.requestPermissions(asker, arrayOf("android.permission.CAMERA"), 7)
            // The answer is posted to the main looper, so it runs only when the looper idles.
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(listOf("android.permission.CAMERA"), asker.answered)
    }

    @Test
    fun deviceHelpersWorkThroughTheProxies() {
        assertEquals("a.com/go/http://b", DeviceInfoUtil.getUrlPathWithoutQuery(" https://a.com/go/http://b?x=1"))
        // The device UUID is expected in upper-case hex.
        assertTrue(DeviceInfoUtil.getDeviceUuid(app).matches(Regex("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}")))
        // The first octet fills the low byte: 192 + 168·256 + 1·65536 + 1·16777216 = 16885952.
        assertEquals(16885952, IpAddressUtils.ipStringToInt("192.168.1.1"))
        assertEquals("192.168.1.1", IpAddressUtils.intToIpString(16885952))
        // These address lookups pass through the proxies and are logged.
        assertTrue(calls.containsAll(listOf("getAddress", "getHostAddress")))
    }
}
