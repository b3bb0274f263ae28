/*
 * Hosts the Flutter UI on Android and connects Dart code to native features through named method
 * channels. When the engine is configured, setupChannels creates one MethodChannel per feature on
 * the engine's binary messenger and gives several helper objects the engine's dart executor.
 * onDestroy undoes all of this with teardownChannels. The lifecycle callbacks keep a shared
 * foreground flag up to date. They also start or stop Umeng page reporting only when a
 * privacy-protocol value has been saved in the Flutter shared preferences.
 */
package com.cynoria.android

import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import com.cynoria.android.executor.TaskExecutorManager
import com.cynoria.android.handler.AnalyticsMethodHandler
import com.cynoria.android.handler.AppMethodHandler
import com.cynoria.android.handler.BuildConfigMethodHandler
import com.cynoria.android.handler.LogMethodHandler
import com.cynoria.android.handler.LubanMethodHandler
import com.cynoria.android.handler.MediaStoreMethodHandler
import com.cynoria.android.handler.OneShareHandler
import com.cynoria.android.handler.UmengMethodHandler
import com.cynoria.android.handler.WebMethodHandler
import com.cynoria.android.runtime.UserManager
import com.cynoria.android.upush.UPusher
import com.cynoria.android.utils.ActivityHolder
import com.cynoria.android.utils.AppEncryptUtils
import com.cynoria.android.utils.PayUtils
import com.cynoria.android.utils.PushHelper
import com.cynoria.android.utils.SharedPreferencesUtils
import com.cynoria.android.utils.YzHelper
import com.umeng.socialize.UMShareAPI
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import java.lang.ref.WeakReference
import me.jessyan.autosize.AutoSizeCompat
import unnamed.UmengSessionTracker

class MainActivity : FlutterActivity() {
    /**
     * Assigned in onCreate and read again in onPause and onResume, which the activity lifecycle
     * always calls after onCreate.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Each channel field stays null until setupChannels runs and is set back to null in
     * teardownChannels.
     */
    private var buildMethodChannel : MethodChannel? = null
    private var appMethodChannel : MethodChannel? = null
    private var logMethodChannel : MethodChannel? = null
    private var umengMethodChannel : MethodChannel? = null
    private var lubanMethodChannel : MethodChannel? = null
    private var mediaMethodChannel : MethodChannel? = null
    private var analyticsMethodChannel : MethodChannel? = null
    private var webMethodChannel : MethodChannel? = null
    private var oneShareMethodChannel : MethodChannel? = null
    /**
     * Kept as a field, not just passed to its channel, so teardownChannels can clear its activity
     * reference.
     */
    private var oneSharePlugin : OneShareHandler? = null

    /**
     * 设置通道
     */
    private fun setupChannels() {
        // 设置构建方法处理器
        buildMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, BUILD_CHANNEL)
        buildMethodChannel?.setMethodCallHandler(BuildConfigMethodHandler())

        // 设置应用方法处理器
        appMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, APP_CHANNEL)
        appMethodChannel?.setMethodCallHandler(AppMethodHandler(this@MainActivity))

        // 设置日志方法处理器
        logMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, LOG_CHANNEL)
        logMethodChannel?.setMethodCallHandler(LogMethodHandler())

        // 设置友盟方法处理器
        umengMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, UMENG_CHANNEL)
        umengMethodChannel?.setMethodCallHandler(UmengMethodHandler(applicationContext))
        
        // 设置 Luban 图片压缩方法处理器
        lubanMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, LUBAN_CHANNEL)
        lubanMethodChannel?.setMethodCallHandler(LubanMethodHandler(applicationContext))
        
        // 设置媒体存储方法处理器
        mediaMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, MEDIA_CHANNEL)
        mediaMethodChannel?.setMethodCallHandler(MediaStoreMethodHandler(applicationContext))
        
        // 设置埋点方法处理器
        analyticsMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, ANALYTICS_CHANNEL)
        analyticsMethodChannel?.setMethodCallHandler(AnalyticsMethodHandler(applicationContext))
        
        // 设置 Web 方法处理器
        webMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, WEB_CHANNEL)
        webMethodChannel?.setMethodCallHandler(WebMethodHandler(applicationContext))
        
        // The handler receives this activity before it is bound to its channel, so a call arriving
        // right after binding can already reach the activity.
        oneSharePlugin = OneShareHandler()
        oneSharePlugin?.activity = this
        oneShareMethodChannel = MethodChannel(flutterEngine?.dartExecutor!!.binaryMessenger, OneShareHandler.METHOD_CHANNEL_NAME_ONE_SHARE)
        oneShareMethodChannel?.setMethodCallHandler(oneSharePlugin)

        // These helpers take the dart executor directly instead of a channel field, so
        // teardownChannels releases them through their own unregisterFlutter calls.
        AppEncryptUtils.registerFlutter(flutterEngine?.dartExecutor)
        UserManager.registerFlutter(flutterEngine?.dartExecutor, applicationContext)
        PushHelper.registerFlutter(flutterEngine?.dartExecutor)
        PayUtils.registerFlutter(flutterEngine?.dartExecutor)
        // YzHelper gets a WeakReference, so it does not keep the activity alive by itself.
        YzHelper.registerFlutter(flutterEngine?.dartExecutor, WeakReference(this))
    }

    /**
     * 销毁通道
     */
    private fun teardownChannels() {
        // 清除方法处理器
        buildMethodChannel?.setMethodCallHandler(null)
        buildMethodChannel = null
        appMethodChannel?.setMethodCallHandler(null)
        appMethodChannel = null
        logMethodChannel?.setMethodCallHandler(null)
        logMethodChannel = null
        umengMethodChannel?.setMethodCallHandler(null)
        umengMethodChannel = null
        lubanMethodChannel?.setMethodCallHandler(null)
        lubanMethodChannel = null
        mediaMethodChannel?.setMethodCallHandler(null)
        mediaMethodChannel = null
        analyticsMethodChannel?.setMethodCallHandler(null)
        analyticsMethodChannel = null
        webMethodChannel?.setMethodCallHandler(null)
        webMethodChannel = null
        oneShareMethodChannel?.setMethodCallHandler(null)
        oneShareMethodChannel = null
        // Drops the handler's reference to this activity, which is being destroyed.
        oneSharePlugin?.activity = null
        oneSharePlugin = null

        AppEncryptUtils.unregisterFlutter()
        UserManager.unregisterFlutter()
        PushHelper.unregisterFlutter()
        YzHelper.unregisterFlutter()
        PayUtils.unregisterFlutter()
    }

    /**
     * 配置 Flutter 引擎
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Registers the generated plugins first and then the app-specific channels, all on the
        // same engine.
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        
        // 设置通道
        setupChannels()
    }

    /**
     * Runs on every resource lookup. It hands the global density conversion to TaskExecutorManager
     * for the main thread and returns a separate super.getResources() result.
     */
    override fun getResources(): Resources {
        // 在主线程上进行 AutoSize 全局密度适配
        TaskExecutorManager.getInstance().executeOnMainThread {
            // Any failure in the conversion is caught and printed inside the task, so it never
            // reaches the caller of getResources.
            try {
                AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
            } catch (th : Throwable) {
                th.printStackTrace()
            }
        }

        return super.getResources()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the result to the Umeng share SDK after super has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so ActivityHolder tracks this instance only
        // while it exists.
        ActivityHolder.getInstance().addActivity(this)
        sharedPreferences = SharedPreferencesUtils.getFlutterSp(this)
        // A null or empty stored value skips reporting. For example, with nothing saved the
        // default "" gives isNotEmpty false, so UPusher.onPageReport is not called.
        var privacyProtocol = sharedPreferences.getString(PRIVACY_PROTOCOL, "")
        if (privacyProtocol?.isNotEmpty() == true) {
            UPusher.onPageReport(this)
        }
    }

    override fun onDestroy() {
        // Channels are torn down before super.onDestroy, while the engine is still attached.
        teardownChannels()
        ActivityHolder.getInstance().removeActivity(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Runs each time an existing instance receives a new intent.
        PushHelper.dealDelayMsg()
    }

    override fun onPause() {
        // Uses the same privacy check as onResume, so a page-end is recorded only where a
        // page-start could also be recorded.
        var privacyProtocol = sharedPreferences.getString(PRIVACY_PROTOCOL, "")
        if (privacyProtocol?.isNotEmpty() == true) {
            UmengSessionTracker.onPageEnd(this)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Set after super.onResume and cleared in onStop, so isFront is true from resume until
        // stop, including while paused.
        isFront = true
        var privacyProtocol = sharedPreferences.getString(PRIVACY_PROTOCOL, "")
        if (privacyProtocol?.isNotEmpty() == true) {
            UmengSessionTracker.onPageStart(this)
        }
    }

    override fun onStop() {
        isFront = false
        super.onStop()
    }

    companion object {
        /**
         * Each channel name must match the one used on the Dart side, or calls from Dart will find
         * no handler.
         */
        private const val UMENG_CHANNEL = "com.cynoria.android/umeng"
        private const val BUILD_CHANNEL = "com.cynoria.android/build"
        private const val APP_CHANNEL = "com.cynoria.android/app"
        private const val LOG_CHANNEL = "com.cynoria.android/log"
        private const val LUBAN_CHANNEL = "com.cynoria.android/luban"
        private const val MEDIA_CHANNEL = "com.cynoria.android/media_store"
        private const val ANALYTICS_CHANNEL = "com.cynoria.android/analytics"
        private const val WEB_CHANNEL = "com.cynoria.android/web"
        /**
         * The preference key under which the privacy value is stored and checked in onCreate,
         * onPause and onResume.
         */
        private const val PRIVACY_PROTOCOL = "flutter.privacy_protocol"

        /**
         * Lives in the companion object, so it is one value shared by every MainActivity instance.
         */
        var isFront = false

        var isFlutterLaunched = false
    }
}
