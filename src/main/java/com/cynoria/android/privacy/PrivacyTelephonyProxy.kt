/*
 * Replaces three TelephonyManager identifier calls. Each one logs first, then answers an empty
 * string when PrivacySentry's builder reports visitor mode and forwards otherwise; a null builder
 * counts as visitor mode off. The two getDeviceId functions share the original name and are told
 * apart by their parameters. The slot overload replaces getDeviceId(int) and the other replaces
 * the no-argument call.
 */
package com.cynoria.android.privacy

import android.annotation.SuppressLint
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import com.yl.lib.sentry.hook.PrivacySentry
import com.yl.lib.sentry.hook.util.PrivacyProxyUtil
import unnamed.ClassProxy
import unnamed.MethodProxy

/**
 * Call-site replacements for the telephony device ids; each answers "" in privacy mode.
 */
@Keep
open class PrivacyTelephonyProxy {

    @Keep
    @ClassProxy
    object TelephonyProxy {

        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        @MethodProxy(originalClass = TelephonyManager::class, originalMethod = "getImei", originalOpcode = 182) // INVOKEVIRTUAL
        fun getImei(manager: TelephonyManager): String? {
            PrivacyProxyUtil.Util.doFilePrinter(
                "getImei",
                "读取IMEI"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return ""
            return manager.imei
        }

        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.M)
        @MethodProxy(originalClass = TelephonyManager::class, originalMethod = "getDeviceId", originalOpcode = 182) // INVOKEVIRTUAL
        fun getDeviceId(manager: TelephonyManager, slotIndex: Int): String? {
            // The slot index goes into the log line, so reads from different SIM slots can be told
            // apart.
            PrivacyProxyUtil.Util.doFilePrinter(
                "getDeviceId",
                "读取设备ID, 卡槽: $slotIndex"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return ""
            // The slot index is forwarded unchanged.
            return manager.getDeviceId(slotIndex)
        }

        @JvmStatic
        @SuppressLint("MissingPermission", "HardwareIds")
        @MethodProxy(originalClass = TelephonyManager::class, originalMethod = "getDeviceId", originalOpcode = 182) // INVOKEVIRTUAL
        fun getDeviceId(manager: TelephonyManager): String? {
            PrivacyProxyUtil.Util.doFilePrinter(
                "getDeviceId",
                "读取设备ID"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return ""
            // Unlike the slot overload, this one carries no API-level annotation.
            return manager.deviceId
        }
    }
}
