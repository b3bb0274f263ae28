/*
 * Sets up the app-wide web bridge by building one WebBridgeManager builder and passing it to the
 * shared instance's init. The builder lists tel as a scheme and alipays and weixin as blocked
 * apps, and it names AppWebBrowserActivity as the activity class. Its delegate supplies the
 * per-page hooks. These give each page a WebJsAPI, leave WebSettings and URLs unchanged, and only
 * log schemes that were not handled.
 */
package com.cynoria.android.web

import android.webkit.WebSettings

import androidx.appcompat.app.AppCompatActivity

import com.cynoria.android.BuildConfig
import com.cynoria.android.utils.LogUtils

import one.library.webview.JsApi

import unnamed.WebBridgeManager

import wendu.dsbridge.DWebView

object AppWebView {
    private const val TAG = "AppWebView"
    /**
     * The builder is fully configured, including the dev-only debug log, before init
     * receives it.
     */
    fun initWebView() {
        val builder = WebBridgeManager.WebBridgeBuilder()
            .setSchemes(arrayOf("tel"))
            .setBlockedApps(arrayOf("alipays", "weixin"))
            .setActivityClass(AppWebBrowserActivity::class.java)
            .setDebugFlag(BuildConfig.IS_DEV)
            .setDelegate(object : WebBridgeManager.WebDelegate {
                // interceptWhiteList returns true, so no URL is held to the (empty) whitelist.
                override fun createWhitelist(): List<String>? {
                    return arrayListOf()
                }

                override fun interceptWhiteList(): Boolean {
                    return true
                }

                override fun onProcessScheme(
                    activity: AppCompatActivity?,
                    url: String?,
                    scheme: String?,
                    handled: Boolean
                ) {
                    // Only schemes reported as unhandled are logged, at error level, with the full
                    // URL.
                    if (!handled) {
                        LogUtils.e(TAG, "onProcessScheme: $url")
                    }
                }

                // Left empty, so the settings passed in are not changed.
                override fun setWebSettings(settings: WebSettings) {
                }

                override fun getCurrentUrl(url: String): String {
                    LogUtils.d(TAG, "getCurrentUrl: $url ")
                    // The URL is returned unchanged, and the call is only logged.
                    return url
                }

                override fun createJsApi(
                    activity: AppCompatActivity,
                    webview: DWebView
                ): JsApi<*> {
                    // A new WebJsAPI is made on each call, bound to that activity and webview.
                    return WebJsAPI(activity, webview)
                }
            })
        if (BuildConfig.IS_DEV) {
            builder.enableDebugFlag()
        }
        WebBridgeManager.getInstance().init(builder)
    }
}
