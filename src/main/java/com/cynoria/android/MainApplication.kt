/*
 * Sets up the process once per launch, in a fixed order. The Application first stores itself as
 * the static context that getContext hands out. It then installs the crash handler, the privacy
 * hook and the logger, pre-initialises push and prepares the WebView. All of these run on every
 * launch, before any consent check. Push init, sharing, the native proxy from ProxyManager and
 * analytics wait for initAppByFlutter.
 */
package com.cynoria.android

import android.app.Application
import android.content.Context
import android.util.Log
import com.cynoria.android.handler.OneShareHandler
import com.cynoria.android.runtime.ProxyManager
import com.cynoria.android.runtime.UserManager
import com.cynoria.android.utils.CrashHandler
import com.cynoria.android.utils.PushHelper
import com.cynoria.android.utils.SharedPreferencesUtils
import com.cynoria.android.web.AppWebView
import com.yl.lib.sentry.hook.SentryHook
import com.yl.lib.sentry.hook.SentryHookConfig
import unnamed.AnalyticsTracker
import unnamed.AppLogger
import unnamed.DeviceInfoUtil
import unnamed.Logger

class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // context is assigned first, so anything later in onCreate that calls getContext already
        // gets a non-null value.
        context = this
        CrashHandler.getInstance().init(this, BuildConfig.IS_DEV)
        SentryHook.Holder.init(this, SentryHookConfig())
        // Dev builds log from VERBOSE and other builds from DEBUG. The sensitive-keyword patterns
        // go to the logger with its other settings.
        Logger.setLogger(
            AppLogger.Builder()
                .application(this)
                .developerVersion(BuildConfig.IS_DEV)
                .priority(if (BuildConfig.IS_DEV) Log.VERBOSE else Log.DEBUG)
                .keywordMap(AppLogger.SENSITIVE_KEYWORD_PATTERNS)
                .build()
        )
        PushHelper.preInit(this)
        AppWebView.initWebView()
        // The SDKs that need the user's consent start here only once the privacy protocol has
        // been accepted; before that Flutter starts them through initAppByFlutter.
        val privacyProtocol = SharedPreferencesUtils.getFlutterSp(this).getString(PRIVACY_PROTOCOL, "")
        // A missing value and an empty string both count as not accepted. Any non-empty value,
        // whatever its content, starts the SDKs.
        if (privacyProtocol?.isNotEmpty() == true) {
            initAppByFlutter()
        }
    }

    /**
     * Starts the SDKs that may only run after the user has accepted the privacy protocol.
     */
    fun initAppByFlutter() {
        PushHelper.init(this)
        OneShareHandler.init(this, BuildConfig.FLAVOR)
        ProxyManager.getInstance().start(this)
        // The analytics SDK takes "is a product build", the inverse of IS_DEV.
        AnalyticsTracker.configure(BuildConfig.FLAVOR, ANALYTICS_APP_ID, !BuildConfig.IS_DEV)
        // The user id and device uuid are read at the moment of this call and passed to the
        // tracker as values.
        AnalyticsTracker.init(
            this, ANALYTICS_APP_ID, BuildConfig.FLAVOR, BuildConfig.VERSION_NAME,
            UserManager.getUserId(), DeviceInfoUtil.getDeviceUuid(this), !BuildConfig.IS_DEV
        )
    }

    companion object {
        /**
         * The Flutter shared_preferences plugin puts the "flutter." prefix on the keys it writes,
         * so this reads the value Dart stored.
         */
        private const val PRIVACY_PROTOCOL = "flutter.privacy_protocol"
        private const val ANALYTICS_APP_ID = "22017"

        /**
         * Holds the Application, which lives as long as the process. It is null only before
         * onCreate has run.
         */
        private var context: Context? = null

        @JvmStatic
        fun getContext(): Context? = context
    }
}
