/*
 * Holds stateless helpers around the current activity, WebView cookies, process identity and APK
 * installation; the only shared state is the cached process name. The window and install helpers
 * act on whatever activity ActivityHolder reports as current. syncCookie pushes one cookie list to
 * several domains and then persists the cookie store. getInstallApkIntent builds the install
 * intent that installApk starts, choosing a content or file URI by platform level.
 */
package com.cynoria.android.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import androidx.core.content.FileProvider

import com.cynoria.android.BuildConfig
import com.cynoria.android.MainApplication
import com.cynoria.android.data.AppConstants
import com.cynoria.android.runtime.UserManager

import java.io.File

object AppUtils {
    private const val TAG = "AppUtils"
    private var PROCESS_NAME = ""

    /**
     * Does nothing when no activity is current. FLAG_FORCE_NOT_FULLSCREEN is cleared before
     * FLAG_FULLSCREEN is added because a window carrying it would stay out of fullscreen.
     */
    fun hideSystemUI() {
        val currentActivity = ActivityHolder.getInstance().currentActivity
        if (currentActivity != null) {
            currentActivity.window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * Clears the flag that hideSystemUI adds and the two that it clears.
     */
    fun showSystemUI() {
        val currentActivity = ActivityHolder.getInstance().currentActivity
        if (currentActivity != null) {
            currentActivity.window.apply {
                clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)

                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

                clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    /**
     * Returns the path of the shared external storage root.
     */
    fun getExternalStorageDirectory(): String {
        return Environment.getExternalStorageDirectory().path
    }

    /**
     * synchronize cookies for H5
     */
    fun syncCookie(
        context: Context? = MainApplication.getContext(),
        domainArray: Array<String> = AppConstants.DOMAIN_H5_ARRAY,
        list: List<String>? = UserManager.getCookieForH5()
    ) {
        // Only dev builds log the cookie values themselves; other builds log just the start.
        if (BuildConfig.IS_DEV) {
            LogUtils.d(TAG, "syncCookie begin: $list")
        } else {
            LogUtils.d(TAG, "syncCookie begin")
        }
        // Before Lollipop the sync manager has to be created before cookies can be synced with it
        // further down.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context)
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Sets every cookie on every domain, so 2 domains and 3 cookies make 6 setCookie calls. A
        // null list sets nothing, but the store is still synced or flushed below.
        list?.let {
            for (domain in domainArray) {
                for (cookie in it) {
                    cookieManager.setCookie(domain, cookie)
                }
            }
        }
        // Persists the in-memory cookies: CookieSyncManager.sync before Lollipop,
        // CookieManager.flush from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync()
        } else {
            cookieManager.flush()
        }
        LogUtils.d(TAG, "syncCookie end")
    }

    /**
     * return application process name.
     */
    fun getCurrentProcessName(): String {
        // Reflection runs only until a name has been cached; later calls return the cached value.
        if (PROCESS_NAME.isNotEmpty()) {
            return PROCESS_NAME
        }
        try {
            // Reads the name from the hidden android.app.ActivityThread through its static
            // currentActivityThread and its getProcessName.
            val activityThread = Class.forName("android.app.ActivityThread").run {
                getMethod("currentActivityThread").invoke(null)
            }
            val processName = activityThread.javaClass.run { getMethod("getProcessName").invoke(activityThread) }
            PROCESS_NAME = processName as String
            return PROCESS_NAME
        } catch (e: Exception) {
            // On failure nothing is cached, so the next call tries reflection again.
            LogUtils.e(TAG, e.message)
        }
        return PROCESS_NAME
    }

    /**
     * Starts the launcher intent of this package; it does nothing when the package manager returns
     * no such intent.
     */
    fun launchApp(context: Context) {
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent != null) {
            context.startActivity(intent)
        }
    }

    /**
     * install apk
     */
    fun installApk(apkPath: String?, version: String?) {
        // A null or empty path returns without any action.
        if (apkPath.isNullOrEmpty()) {
            return
        }
        // Requires a current activity, since the non-null assertion throws when there is none.
        val currentActivity = ActivityHolder.getInstance().currentActivity!!
        currentActivity.startActivity(getInstallApkIntent(currentActivity, apkPath))
    }

    private fun getInstallApkIntent(context: Context, apkPath: String): Intent {
        val apkFile = File(apkPath)
        val installIntent = Intent(Intent.ACTION_VIEW)
        // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context outside an activity
        // task.
        installIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val apkUri = FileProvider.getUriForFile(
                context,
                context.packageName + ".flutter_downloader.provider", apkFile
            )
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive")
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        }
        return installIntent
    }
}
