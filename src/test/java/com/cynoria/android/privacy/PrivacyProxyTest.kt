package com.cynoria.android.privacy

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import unnamed.DeviceInfoUtil
import unnamed.IpAddressUtils
import unnamed.LogPrinter

@RunWith(RobolectricTestRunner::class)
class PrivacyProxyTest {
    private val app = RuntimeEnvironment.getApplication()
    private val calls = mutableListOf<String>()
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
        assertEquals(0, PrivacyProxyNetworkInfo.Proxy.getType(wifi))
        assertFalse(PrivacyProxyFile.Proxy.mkdirs(sdcardDir) || sdcardDir.exists())
        assertEquals("", PrivacyProxyCall.Proxy.getString(app.contentResolver, Settings.Secure.ANDROID_ID))
        config.withVisitorModel(false)
        assertTrue(PrivacyProxyFile.Proxy.mkdirs(sdcardDir))
        assertEquals(listOf("getType", "getType", "mkdirs", "getString"), calls)
    }

    @Test
    fun permissionRequestReachesAnyReceiverAndUniqueKeyNamesTheProcess() {
        class Screen {
            var asked: List<String>? = null
            fun requestPermissions(permissions: Array<String>, requestCode: Int) { asked = permissions.toList() }
        }
        val screen = Screen()
        PrivacyPermissionProxy.Proxy.requestPermissions(screen, arrayOf("android.permission.CAMERA"), 7)
        assertEquals(listOf("android.permission.CAMERA"), screen.asked)
        assertEquals("privacy.xls", config.getUniqueKey())
        SentryHook.Holder.init(null, config)
        assertEquals("_privacy.xls", config.getUniqueKey())
    }

    @Test
    fun deviceHelpersWorkThroughTheProxies() {
        assertEquals("a.com/go/http://b", DeviceInfoUtil.getUrlPathWithoutQuery(" https://a.com/go/http://b?x=1"))
        assertTrue(DeviceInfoUtil.getDeviceUuid(app).matches(Regex("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}")))
        assertEquals(16885952, IpAddressUtils.ipStringToInt("192.168.1.1"))
        assertEquals("192.168.1.1", IpAddressUtils.intToIpString(16885952))
        assertTrue(calls.containsAll(listOf("getAddress", "getHostAddress")))
    }
}
