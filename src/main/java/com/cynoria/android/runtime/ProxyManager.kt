package com.cynoria.android.runtime

import android.content.Context
import com.cynoria.wxproxy.ProxyLib

/**
 * Owns the native proxy and gives Dart the address it listens on.
 */
class ProxyManager private constructor() {
    /** "host:port" of the local proxy; null until the proxy runs. */
    var proxyAddress: String? = null
        private set

    fun start(context: Context) {
        ProxyLib.loadLibrary(context)
        // No DNS or SOCKS transport is configured: the proxy uses the direct one.
        ProxyLib.runProxy(null, null, null, null, 0, ProxyLib.OPTION_ONE_A)
        // Set only after runProxy has returned.
        proxyAddress = "$PROXY_HOST:$PROXY_PORT"
    }

    companion object {
        private const val PROXY_HOST = "127.0.0.1"
        private const val PROXY_PORT = 10808
        private val INSTANCE = ProxyManager()

        @JvmStatic
        fun getInstance(): ProxyManager = INSTANCE
    }
}
