/*
 * Stands in for reads on NetworkInfo and for calls to ConnectivityManager.NetworkCallback methods;
 * each @MethodProxy entry names the original class and method it replaces and takes the original
 * receiver as its first parameter, followed by the original arguments. Every method first records
 * the call through PrivacyProxyUtil.Util.doFilePrinter, then asks PrivacySentry's builder whether
 * visitor mode is on. In visitor mode the NetworkInfo reads return fixed values and the callback
 * methods return without forwarding; otherwise the real value is returned or the callback is
 * invoked. Nothing is stored here, and the mode is read afresh on every call, so switching it
 * takes effect on the next call.
 */
package com.cynoria.android.privacy

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

import androidx.annotation.Keep
import androidx.annotation.RequiresApi

import com.yl.lib.sentry.hook.PrivacySentry
import com.yl.lib.sentry.hook.util.PrivacyProxyUtil

import kotlin.jvm.JvmStatic

import unnamed.ClassProxy
import unnamed.MethodProxy

@Keep
open class PrivacyProxyNetworkInfo {
    @Keep
    @ClassProxy
    object Proxy {
        @JvmStatic
        @MethodProxy(
            originalClass = NetworkInfo::class,
            originalMethod = "getType",
            originalOpcode = 182
        )
        /**
         * When getBuilder() returns null, the safe call yields null, which is not equal to true,
         * so the real type is returned; visitor mode applies only when a builder exists and
         * reports it.
         */
        fun getType(networkInfo: NetworkInfo): Int {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "getType",
                "获取网络类型"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                // Returns the constant 0 in place of the device's actual type, so every caller
                // sees the same value whichever network is active.
                return 0
            // 隐私模式，不开启
            return networkInfo.type
        }

        @JvmStatic
        @MethodProxy(
            originalClass = NetworkInfo::class,
            originalMethod = "isConnected",
            originalOpcode = 182
        )
        /**
         * Follows the same order as getType: log, check the mode, then return either the fixed
         * value or the real one.
         */
        fun isConnected(networkInfo: NetworkInfo): Boolean {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "isConnected",
                "获取网络是否连接"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                // Reports connected even with no network, so checks that branch on connectivity
                // take the connected path.
                return true
            // 隐私模式，不开启
            return networkInfo.isConnected
        }

        @JvmStatic
        @MethodProxy(
            originalClass = ConnectivityManager.NetworkCallback::class,
            originalMethod = "onAvailable",
            originalOpcode = 182
        )
        /**
         * Logging happens before the mode check, so the call is recorded in both modes, even when
         * the callback is then skipped.
         */
        fun onAvailable(callback: ConnectivityManager.NetworkCallback, network: Network) {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "onAvailable",
                "网络监听"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                // In visitor mode the callback is never told that the network became available.
                return
            // 隐私模式，不开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                callback.onAvailable(network)
            }
        }

        @JvmStatic
        @MethodProxy(
            originalClass = ConnectivityManager.NetworkCallback::class,
            originalMethod = "onBlockedStatusChanged",
            originalOpcode = 182
        )

        /**
         * Unlike most of the other callback proxies, this one has no runtime version check; the
         * annotation only asks lint to require API 29 at call sites.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        fun onBlockedStatusChanged(
            callback: ConnectivityManager.NetworkCallback,
            network: Network,
            blocked: Boolean
        ) {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "onBlockedStatusChanged",
                "网络监听"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return
            // 隐私模式，不开启
            callback.onBlockedStatusChanged(network, blocked)
        }

        @JvmStatic
        @MethodProxy(
            originalClass = ConnectivityManager.NetworkCallback::class,
            originalMethod = "onCapabilitiesChanged",
            originalOpcode = 182
        )
        /**
         * The capabilities object is handed on unchanged; in visitor mode the callback sees no
         * capability updates.
         */
        fun onCapabilitiesChanged(
            callback: ConnectivityManager.NetworkCallback,
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "onCapabilitiesChanged",
                "网络监听"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return
            // 隐私模式，不开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                callback.onCapabilitiesChanged(network, networkCapabilities)
            }
        }

        @JvmStatic
        @MethodProxy(
            originalClass = ConnectivityManager.NetworkCallback::class,
            originalMethod = "onLinkPropertiesChanged",
            originalOpcode = 182
        )
        /**
         * Link property changes are suppressed in visitor mode and forwarded as-is, on API 21 and
         * above, otherwise.
         */
        fun onLinkPropertiesChanged(
            callback: ConnectivityManager.NetworkCallback,
            network: Network,
            linkProperties: LinkProperties
        ) {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "onLinkPropertiesChanged",
                "网络监听"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return
            // 隐私模式，不开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                callback.onLinkPropertiesChanged(network, linkProperties)
            }
        }

        @JvmStatic
        @MethodProxy(
            originalClass = ConnectivityManager.NetworkCallback::class,
            originalMethod = "onLosing",
            originalOpcode = 182
        )
        /**
         * maxMsToLive is passed through unchanged when forwarding.
         */
        fun onLosing(
            callback: ConnectivityManager.NetworkCallback,
            network: Network,
            maxMsToLive: Int
        ) {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "onLosing",
                "网络监听"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return
            // 隐私模式，不开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                callback.onLosing(network, maxMsToLive)
            }
        }

        @JvmStatic
        @MethodProxy(
            originalClass = ConnectivityManager.NetworkCallback::class,
            originalMethod = "onLost",
            originalOpcode = 182
        )
        /**
         * Suppressing this in visitor mode means a listener is not told that a network went away.
         */
        fun onLost(callback: ConnectivityManager.NetworkCallback, network: Network) {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "onLost",
                "网络监听"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return
            // 隐私模式，不开启
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                callback.onLost(network)
            }
        }

        @JvmStatic
        @MethodProxy(
            originalClass = ConnectivityManager.NetworkCallback::class,
            originalMethod = "onUnavailable",
            originalOpcode = 182
        )
        /**
         * API 26 is required here only through the annotation, so the body forwards without a
         * version check.
         */
        @RequiresApi(Build.VERSION_CODES.O)
        fun onUnavailable(callback: ConnectivityManager.NetworkCallback) {
            // 记录调用
            PrivacyProxyUtil.Util.doFilePrinter(
                "onUnavailable",
                "网络监听"
            )
            // 隐私模式，开启
            if (PrivacySentry.Privacy.getBuilder()?.isVisitorModel() == true)
                return
            // 隐私模式，不开启
            callback.onUnavailable()
        }
    }
}
