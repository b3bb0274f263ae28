/*
 * Each function in Proxy replaces the platform call named in its @MethodProxy. It writes a log
 * line with the method name and a description through PrivacyProxyUtil. It then either forwards to
 * the real call or, for the serial number and settings values, answers an empty string when
 * PrivacySentry's builder reports visitor mode. The opcode tells whether the original is static
 * (184) or an instance call (182). Instance replacements take the receiver as their first
 * parameter, followed by the original's own parameters.
 */
package com.cynoria.android.privacy

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import com.yl.lib.sentry.hook.PrivacySentry
import com.yl.lib.sentry.hook.util.PrivacyProxyUtil
import java.net.InetAddress
import unnamed.ClassProxy
import unnamed.MethodProxy

/**
 * Call-site replacements for device identifiers, package info, IP addresses and the clipboard.
 * Each logs the call; the identifiers answer "" in privacy mode.
 */
@Keep
open class PrivacyProxyCall {

    @Keep
    @ClassProxy
    object Proxy {

        @JvmStatic
        @SuppressLint("MissingPermission")
        @RequiresApi(Build.VERSION_CODES.O)
        @MethodProxy(originalClass = Build::class, originalMethod = "getSerial", originalOpcode = 184) // INVOKESTATIC
        fun getSerial(): String {
            // The log comes first, so a call is recorded even when privacy mode answers with an
            // empty value.
            PrivacyProxyUtil.Util.doFilePrinter(
                "getSerial",
                "读取设备序列号"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return ""
            // This line is reached when the builder is null or visitor mode is off; a null builder
            // counts as privacy mode off.
            return Build.getSerial()
        }

        @JvmStatic
        @MethodProxy(originalClass = Settings.Secure::class, originalMethod = "getString", originalOpcode = 184) // INVOKESTATIC
        fun getString(contentResolver: ContentResolver, name: String): String? {
            // The setting's key is appended to the log line, so each key read is recorded
            // separately.
            PrivacyProxyUtil.Util.doFilePrinter(
                "getString",
                "读取系统设置: $name"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                // In privacy mode every key answers empty, not only identifier keys.
                return ""
            return Settings.Secure.getString(contentResolver, name)
        }

        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        @MethodProxy(originalClass = PackageManager::class, originalMethod = "getPackageInfo", originalOpcode = 182) // INVOKEVIRTUAL
        fun getPackageInfo(packageManager: PackageManager, packageName: String, flags: Int): PackageInfo {
            PrivacyProxyUtil.Util.doFilePrinter(
                "getPackageInfo",
                "读取应用信息: $packageName"
            )
            // There is no privacy-mode branch here: the call always forwards. A
            // NameNotFoundException for an unknown package propagates just as from the original.
            return packageManager.getPackageInfo(packageName, flags)
        }

        @JvmStatic
        @MethodProxy(originalClass = InetAddress::class, originalMethod = "getAddress", originalOpcode = 182) // INVOKEVIRTUAL
        fun getAddress(inetAddress: InetAddress): ByteArray {
            PrivacyProxyUtil.Util.doFilePrinter(
                "getAddress",
                "读取IP地址"
            )
            // The raw address is 4 bytes for IPv4 and 16 for IPv6, forwarded in every mode.
            return inetAddress.address
        }

        @JvmStatic
        @MethodProxy(originalClass = InetAddress::class, originalMethod = "getHostAddress", originalOpcode = 182) // INVOKEVIRTUAL
        fun getHostAddress(inetAddress: InetAddress): String? {
            PrivacyProxyUtil.Util.doFilePrinter(
                "getHostAddress",
                "读取IP地址"
            )
            // The textual form of the same address, forwarded in every mode.
            return inetAddress.hostAddress
        }

        @JvmStatic
        @MethodProxy(originalClass = ClipboardManager::class, originalMethod = "setPrimaryClip", originalOpcode = 182) // INVOKEVIRTUAL
        fun setPrimaryClip(clipboardManager: ClipboardManager, clip: ClipData) {
            PrivacyProxyUtil.Util.doFilePrinter(
                "setPrimaryClip",
                "写入剪切板"
            )
            // The write always goes through; the proxy only adds the log line.
            clipboardManager.setPrimaryClip(clip)
        }
    }
}
