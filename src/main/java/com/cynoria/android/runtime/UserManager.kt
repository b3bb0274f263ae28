/*
 * Keeps the signed-in user's ids, session and device id in process-wide state and pushes them to
 * the web-view cookie store, the crash reporter's user tag, ProxyLib's custom headers and
 * UserTracker. init and onUserLogin store the ids first and then build the cookie list from them.
 * onUserLogout clears the fields first and then sends the cookie set built by getCookieForH5,
 * which has no user or session entries. The device id is read only in init, so cookies built
 * before init carry no deviceid. registerFlutter opens a method channel and an event channel for
 * Flutter, and unregisterFlutter closes them.
 */
package com.cynoria.android.runtime

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.cynoria.android.BuildConfig
import com.cynoria.android.handler.AccountMethodHandler
import com.cynoria.android.privacy.PrivacyProxyCall
import com.cynoria.android.utils.AppEncryptUtils
import com.cynoria.android.utils.AppUtils
import com.cynoria.android.utils.GsonUtils
import com.cynoria.android.utils.LogUtils
import com.cynoria.wxproxy.ProxyLib
import com.tencent.bugly.crashreport.CrashReport
import com.youzan.androidsdk.YouzanSDK
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import unnamed.DeviceInfoUtil
import unnamed.UserTracker

object UserManager {

    private const val TAG = "UserManager"

    /**
     * Set together by init and onUserLogin and cleared together by handleLogout; isUserLogin looks
     * only at mSessionId.
     */
    private var mUserId: String? = null
    private var mPhone: String? = null
    private var mSessionId: String? = null
    /**
     * Set only in init and never cleared on logout, so the deviceid cookie and crash tag keep it
     * after sign-out.
     */
    private var mDeviceId: String? = null
    private var mLoginPhone: String? = null

    // methodChannel and eventChannel
    private var accountMethodChannel: MethodChannel? = null
    private var accountEventChannel: EventChannel? = null
    /**
     * Holds the sink from the latest onListen and stays null until Flutter listens.
     */
    private var eventSink: EventChannel.EventSink? = null

    fun getSessionId(): String? {
        return this.mSessionId
    }

    fun getUserId(): String? {
        return this.mUserId
    }

    /**
     * Falls back to the build-time code when the package lookup throws NameNotFoundException, so a
     * number is always returned.
     */
    private fun getVersionCode(context: Context): Int {
        var version: Int
        try {
            val pi: PackageInfo = PrivacyProxyCall.Proxy.getPackageInfo(
                context.packageManager,
                context.packageName, 0
            )
            version = pi.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "getVersionCode error, $e")
            version = BuildConfig.VERSION_CODE
        }
        return version
    }

    private fun getVersionName(context: Context): String {
        var versionName: String
        try {
            val pi: PackageInfo = PrivacyProxyCall.Proxy.getPackageInfo(
                context.packageManager,
                context.packageName, 0
            )
            // PackageInfo.versionName can be null, so the build-time name also covers that case.
            versionName = pi.versionName ?: BuildConfig.VERSION_NAME
        } catch (e: PackageManager.NameNotFoundException) {
            LogUtils.e(TAG, "getVersionName error, $e")
            versionName = BuildConfig.VERSION_NAME
        }
        return versionName
    }

    /**
     * Runs before onUserLogout rebuilds cookies so they carry no user; mDeviceId is kept.
     */
    private fun handleLogout() {
        mSessionId = null
        mLoginPhone = null
        mUserId = null
        mPhone = null
        AppEncryptUtils.clean()
    }

    private fun syncBuglyUserId(context: Context?, userId: String?, phone: String?) {
        if (context == null) {
            return
        }
        val appContext: Context =
            context.applicationContext ?: return
        // Starts from a tag like "2.3.1(231)", then prepends the device id, user id and phone in
        // that order. With all three set it reads phone,userId,deviceId,2.3.1(231), and null or
        // empty parts are skipped.
        var buglyUserId = getVersionName(appContext) + "(" + getVersionCode(appContext) + ")"
        if (!mDeviceId.isNullOrEmpty()) {
            buglyUserId = "$mDeviceId,$buglyUserId"
        }
        if (!userId.isNullOrEmpty()) {
            buglyUserId = "$userId,$buglyUserId"
        }
        if (!phone.isNullOrEmpty()) {
            buglyUserId = "$phone,$buglyUserId"
        }
        CrashReport.setUserId(appContext, buglyUserId)
        if (BuildConfig.IS_DEV) {
            LogUtils.i(TAG, "syncBuglyUserId done, $buglyUserId")
        }
    }

    /**
     * Each entry already ends in ';', so joining with no separator gives one header value such as
     * origin=3;version=...;userid=...;sessionid=...;
     */
    fun getCookie(userId: String, sessionId: String): String {
        return getCookieForH5WithParam(userId, sessionId).joinToString("")
    }

    /**
     * Builds the same fixed entries as getCookieForH5WithParam but without userid and sessionid.
     */
    fun getCookieForH5(): List<String> {
        val headerList = mutableListOf<String>()
        headerList.add("origin=3;")
        headerList.add("version=${BuildConfig.VERSION_NAME};")
        headerList.add("flavor=${BuildConfig.FLAVOR};")
        headerList.add("appid=22017;")

        if (!mDeviceId.isNullOrEmpty()) {
            headerList.add("deviceid=$mDeviceId;")
        }
        return headerList
    }

    fun getCookieForH5WithParam(userId: String, sessionId: String): List<String> {
        val headerList = mutableListOf<String>()

        headerList.add("origin=3;")
        headerList.add("version=${BuildConfig.VERSION_NAME};")
        headerList.add("flavor=${BuildConfig.FLAVOR};")
        headerList.add("appid=22017;")
        headerList.add("userid=$userId;")
        headerList.add("sessionid=$sessionId;")

        if (!mDeviceId.isNullOrEmpty()) {
            headerList.add("deviceid" + "=$mDeviceId;")
        }
        return headerList
    }

    /**
     * The device id must be read first because getCookieForH5WithParam and syncBuglyUserId both
     * read mDeviceId. Unlike onUserLogin, init does not call UserTracker.login.
     */
    fun init(context: Context?, userId: String, phone: String, sessionId: String) {
        mDeviceId = DeviceInfoUtil.getDeviceUuid(context)

        mSessionId = sessionId
        mUserId = userId
        mPhone = phone

        AppUtils.syncCookie(list = getCookieForH5WithParam(userId, sessionId))
        syncBuglyUserId(context, userId, phone)
        // Sends ProxyLib a JSON object with one Cookie key whose value is the joined cookie
        // string.
        ProxyLib.setCustomHeaders(GsonUtils.toJson(mapOf("Cookie" to getCookieForH5WithParam(userId, sessionId).joinToString(""))))
    }

    fun isUserLogin(): Boolean {
        // An empty session id counts as logged out, the same as null.
        return this.mSessionId.isNullOrEmpty().not()
    }

    // 用户登录中
    fun onUserLogin(context: Context?, userId: String, phone: String, sessionId: String) {
        // mDeviceId is left as init set it, so calling this before init gives cookies without
        // deviceid.
        mSessionId = sessionId
        mUserId = userId
        mPhone = phone

        AppUtils.syncCookie(list = getCookieForH5WithParam(userId, sessionId))
        UserTracker.login(userId)
        syncBuglyUserId(context, userId, phone)
        ProxyLib.setCustomHeaders(GsonUtils.toJson(mapOf("Cookie" to getCookieForH5WithParam(userId, sessionId).joinToString(""))))
    }

    // 用户登出
    fun onUserLogout(context: Context?, userId: String, phone: String, sessionId: String) {
        // 清空userId
        handleLogout()

        AppUtils.syncCookie()
        UserTracker.logout()
        // The fields are already cleared, but the tag is built from the userId and phone
        // arguments, so it still names them.
        syncBuglyUserId(context, userId, phone)
        try {
            // A null context makes the !! throw, but catching Throwable absorbs that as well as
            // any SDK error, so logout goes on to reset the headers.
            YouzanSDK.userLogout(context!!)
        } catch (e: Throwable) {
            LogUtils.e(TAG, "userLogout error, $e")
        }
        // The headers fall back to the cookie set without user or session.
        ProxyLib.setCustomHeaders(GsonUtils.toJson(mapOf("Cookie" to getCookieForH5().joinToString(""))));
    }

    fun registerFlutter(messager: BinaryMessenger?, context: Context) {
        // The !! throws before any channel is created if messager is null.
        this.accountMethodChannel = MethodChannel(messager!!, ACCOUNT_CHANNEL).apply {
                this.setMethodCallHandler(AccountMethodHandler(context))
            }

        this.accountEventChannel = EventChannel(messager, ACCOUNT_EVENT_CHANNEL).apply {
            this.setStreamHandler(object : EventChannel.StreamHandler {
                override fun onCancel(arguments: Any?) {
                    LogUtils.d(TAG, "registerFlutter: onCancel")
                }
                override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
                    LogUtils.d(TAG, "registerFlutter: onListen")
                    // A later onListen replaces this sink, and onCancel leaves it in place.
                    eventSink = events
                }
            })
        }
    }

    /**
     * Clears each handler before dropping the reference so the messenger no longer calls into it.
     */
    fun unregisterFlutter() {
        this.accountMethodChannel?.setMethodCallHandler(null)
        this.accountMethodChannel = null

        this.accountEventChannel?.setStreamHandler(null)
        this.accountEventChannel = null
        this.eventSink = null
    }

    /**
     * These names must match the channel names used on the Flutter side.
     */
    private const val ACCOUNT_CHANNEL = "com.cynoria.android/account"
    private const val ACCOUNT_EVENT_CHANNEL = "com.cynoria.android/account/event"
}
