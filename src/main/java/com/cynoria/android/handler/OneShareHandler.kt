/*
 * Answers a Flutter method channel that shares content either through a share panel or straight to
 * one platform through the Umeng share SDK. onMethodCall routes "share" to doShare, which builds a
 * ShareDialog from a list of per-platform entries. It routes "shareDirectly" to doShareDirectly,
 * which hands one entry to ShareHelper, and "dismiss" to doDismiss. All three work on the held
 * activity, which the host must set first, and doShare and doDismiss share the dialog field and
 * the dismiss flag. Integer codes from the channel are mapped to Platform and ShareType, and the
 * SUPPORTED_PLATFORM table, which init widens, decides which platforms are offered.
 */
package com.cynoria.android.handler

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.webkit.URLUtil
import com.cynoria.android.R
import com.cynoria.android.utils.LogUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import one.library.share.ShareConfig
import one.library.share.ShareHelper
import one.library.share.ShareInitializer
import unnamed.Base64Decoder
import unnamed.ShareCallback
import unnamed.ShareContent
import unnamed.ShareContent.Platform
import unnamed.ShareContent.ShareType
import unnamed.ShareDialog
import unnamed.ShareDialog.ShareListener
import unnamed.StreamCopier

class OneShareHandler : MethodChannel.MethodCallHandler {
    /**
     * Set by doDismiss and cleared at the start of doShare; if it is set once the entries are
     * built, doShare answers CODE_ERROR instead of opening a panel.
     */
    var dismiss = false
    /**
     * Owned by the host. The null check in onMethodCall runs before dispatch, so while this is
     * null even unknown method names answer CODE_ERROR rather than notImplemented.
     */
    public var activity: Activity? = null
    /**
     * The panel last opened by doShare; it is replaced on each share and cleared by doDismiss.
     */
    var shareDialog: ShareDialog? = null
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Without an activity there is nothing to share from: CODE_ERROR.
        if (activity == null) {
            result.success(CODE_ERROR)
            return
        }
        when (call.method) {
            "share" -> doShare(call, result, activity!!)
            "shareDirectly" -> doShareDirectly(call, result, activity!!)
            "dismiss" -> doDismiss(call, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Raises the dismiss flag, closes any open panel and forgets it, answering true, or false if
     * closing throws.
     */
    private fun doDismiss(call: MethodCall, result: MethodChannel.Result) {
        dismiss = true
        try {
            if (shareDialog != null && shareDialog!!.isShowing) {
                shareDialog?.dismiss()
            }
            shareDialog = null
            result.success(true)
        } catch (e: Exception) {
            e.printStackTrace()
            result.success(false)
        }
    }

    /**
     * Adds one panel item per supported entry, each with an icon from getIconId, then replaces any
     * open panel with a new one. The channel result is answered later from the panel's listener,
     * with the clicked platform's ordinal or with CODE_ERROR on cancel.
     */
    private fun doShare(call: MethodCall, result: MethodChannel.Result, activity: Activity) {
        dismiss = false
        try {
            val arguments = call.arguments as List<*>?
            arguments?.let {
                // Expects a list whose first element is a map; its "list" entry holds one map per
                // platform. Unsupported entries are dropped; with none left build() throws.
                val args = if (arguments.size > 0) arguments[0] as Map<String, List<Map<String, Any>>> else null
                val shareItems = args?.get(KEY_LIST)
                val shareBuilder = ShareContent.ShareBuilder(activity)
                // An entry {platform: 0, type: 1} maps to WECHAT with SHARE_LINK and is kept only
                // after init has marked WECHAT supported; before init only COPY (5) and SAVE_IMG
                // (6) entries survive.
                for (i in 0 until (shareItems?.size ?: 0)) {
                    shareItems?.get(i)?.also {
                        // A missing or non-Int platform or type throws here and ends the call with
                        // CODE_ERROR.
                        val sharePlatform = getSharePlatform(it[KEY_PLATFORM] as Int)
                        if (SUPPORTED_PLATFORM[sharePlatform] == true) {
                            shareBuilder.addImage(
                                it[KEY_SHARE_TITLE] as String?,
                                it[KEY_SHARE_CONTENT] as String?,
                                it[KEY_SHARE_IMAGE] as String?,
                                it[KEY_SHARE_LINK] as String?,
                                getShareType(it[KEY_TYPE] as Int),
                                sharePlatform,
                                getIconId(
                                    activity,
                                    sharePlatform
                                )
                            )
                        }
                    }
                }
                if (dismiss) {
                    result.success(CODE_ERROR)
                } else {
                    // Only one panel is kept: an open one is closed before the field is
                    // overwritten.
                    if (shareDialog != null && shareDialog!!.isShowing) {
                        shareDialog?.dismiss()
                    }
                    shareDialog = ShareDialog(
                        activity,
                        shareBuilder.build(),
                        object : ShareListener {
                            override fun onShareItemClick(
                                platform: Platform, checked: Boolean
                            ) {
                                result.success(platform.ordinal)
                            }

                            override fun onCancel() {
                                result.success(CODE_ERROR)
                            }
                        }
                    )
                    shareDialog!!.show()
                }
            } ?: result.success(CODE_ERROR)
        } catch (e: Exception) {
            // An empty platform list or a bad argument answers CODE_ERROR.
            e.printStackTrace()
            result.success(CODE_ERROR)
        }
    }

    /**
     * Shares one entry through ShareHelper without a panel. The checks run in this order: null
     * arguments give CODE_ERROR, a platform not marked in SUPPORTED_PLATFORM gives
     * CODE_UNSUPPORTED, one with no SHARE_MEDIA gives CODE_UNSUPPORTED, and one not installed
     * gives CODE_NOT_INSTALLED.
     */
    @SuppressLint("RestrictedApi")
    private fun doShareDirectly(
        call: MethodCall, result: MethodChannel.Result, activity: Activity
    ) {
        try {
            val args = call.arguments as Map<String, *>?
            if (args != null) {
                val sharePlatform = getSharePlatform(args["platform"] as Int)
                if (SUPPORTED_PLATFORM[sharePlatform] == true) {
                    val share_title = args["share_title"] as String?
                    val share_content = args["share_content"] as String?
                    val share_image = args["share_image"] as String?
                    val share_link = args["share_link"] as String?
                    val shareType = getShareType(args["type"] as Int)
                    val iconId = getIconId(activity, sharePlatform)
                    // COPY and SAVE_IMG have no SHARE_MEDIA, so they cannot be handed to the share
                    // SDK: they answer CODE_UNSUPPORTED (the panel does them).
                    val platform = getPlatformShareMedia(sharePlatform) ?: run {
                        result.success(CODE_UNSUPPORTED)
                        return
                    }
                    if (!checkPlatform(activity, platform)) {
                        result.success(CODE_NOT_INSTALLED)
                        return
                    }
                    // A network URL (http or https) goes to UMImage as is and is also passed as
                    // the extra argument; any other value is treated as Base64 image data for
                    // createBitmap, which may yield null.
                    val isLink: Boolean = URLUtil.isNetworkUrl(share_image)
                    val shareContent = ShareContent(
                        share_title,
                        share_content,
                        if (isLink) UMImage(
                            activity, share_image
                        ) else UMImage(activity, createBitmap(share_image)),
                        share_link,
                        shareType,
                        if (isLink) share_image else null,
                        sharePlatform,
                        iconId,
                    )
                    // The callback only logs, and CODE_SUCCESS is answered as soon as the share is
                    // handed off, so the channel result does not say whether the share later
                    // succeeded, failed or was cancelled.
                    ShareHelper.getInstance().share(
                        activity,
                        platform,
                        shareContent,
                        object : ShareCallback {
                            override fun onStart(media: SHARE_MEDIA?) {
                                LogUtils.d(TAG, "onStart: $media")
                            }

                            override fun onSuccess(media: SHARE_MEDIA?) {
                                LogUtils.d(TAG, "onSuccess: $media")
                            }

                            override fun onError(media: SHARE_MEDIA?) {
                                LogUtils.d(TAG, "onError: $media")
                            }

                            override fun onCancel(media: SHARE_MEDIA?) {
                                LogUtils.d(TAG, "onCancel: $media")
                            }
                        }
                    )
                    result.success(CODE_SUCCESS)
                } else {
                    result.success(CODE_UNSUPPORTED)
                }
            } else {
                result.success(CODE_ERROR)
            }
        } catch (e: Exception) {
            LogUtils.e(TAG, "doShareDirectly: $e")
            result.success(CODE_ERROR)
        }
    }

    /**
     * Return a bitmap from share_image
     */
    private fun createBitmap(share_image: String?): Bitmap? {
        if (!TextUtils.isEmpty(share_image)) {
            val decoder: StreamCopier = Base64Decoder()
            try {
                // A value with a comma, such as a data URI "data:image/png;base64,<payload>",
                // keeps only the text after the first comma, up to any second comma; a value
                // without a comma is decoded whole.
                val s = if (share_image!!.contains(",") && share_image.split(",")
                        .toTypedArray().size >= 2
                ) share_image.split(",").toTypedArray()[1] else share_image
                val b: ByteArray = decoder.stringToBytes(s)
                for (i in b.indices) {
                    if (b[i] < 0) {
                        b[i] = (b[i] + 256).toByte()
                    }
                }
                // decodeByteArray gives null for bytes that are not an image. Any throw while
                // decoding is caught, so the method returns null instead of failing the share.
                return BitmapFactory.decodeByteArray(b, 0, b.size)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 检测平台
     */
    private fun checkPlatform(activity: Activity, platform: SHARE_MEDIA?): Boolean {
        // Any throw from the SDK counts as not installed, which makes doShareDirectly answer
        // CODE_NOT_INSTALLED.
        return try {
            UMShareAPI.get(activity).isInstall(activity, platform)
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Maps panel platforms to Umeng SHARE_MEDIA values; COPY, SAVE_IMG and any other value give
     * null, which doShareDirectly answers with CODE_UNSUPPORTED.
     */
    private fun getPlatformShareMedia(sharePlatform: Platform): SHARE_MEDIA? {
        var platform: SHARE_MEDIA? = null
        when (sharePlatform) {
            Platform.WECHAT -> platform = SHARE_MEDIA.WEIXIN
            Platform.WECHAT_CIRCLE -> platform = SHARE_MEDIA.WEIXIN_CIRCLE
            Platform.QQ -> platform = SHARE_MEDIA.QQ
            Platform.QQ_ZONE -> platform = SHARE_MEDIA.QZONE
            Platform.SINA -> platform = SHARE_MEDIA.SINA
            else -> {}
        }
        return platform
    }

    /**
     * Channel codes 0, 1 and 2 give text, link and image. Any other code falls back to SHARE_TEXT,
     * so 7 gives SHARE_TEXT.
     */
    private fun getShareType(type: Int): ShareType {
        var shareType = ShareType.SHARE_TEXT
        when (type) {
            0 -> shareType = ShareType.SHARE_TEXT
            1 -> shareType = ShareType.SHARE_LINK
            2 -> shareType = ShareType.SHARE_IMAGE
        }
        return shareType
    }

    /**
     * Channel codes 0 to 6 map to the platforms in the order listed. Any other code falls back to
     * WECHAT, so an unknown code such as 9 is treated as a WECHAT share.
     */
    private fun getSharePlatform(platform: Int): Platform {
        var sharePlatform = Platform.WECHAT
        when (platform) {
            0 -> sharePlatform = Platform.WECHAT
            1 -> sharePlatform = Platform.WECHAT_CIRCLE
            2 -> sharePlatform = Platform.QQ
            3 -> sharePlatform = Platform.QQ_ZONE
            4 -> sharePlatform = Platform.SINA
            5 -> sharePlatform = Platform.COPY
            6 -> sharePlatform = Platform.SAVE_IMG
        }
        return sharePlatform
    }

    /**
     * Each listed platform has its own drawable; any other value uses the application's icon, or 0
     * if the activity has no application info.
     */
    private fun getIconId(activity: Activity, sharePlatform: Platform): Int {
        return when (sharePlatform) {
            Platform.WECHAT -> R.drawable.share_platform_ic_wechat
            Platform.WECHAT_CIRCLE -> R.drawable.share_platform_ic_wechat_circle
            Platform.QQ -> R.drawable.share_platform_ic_qq
            Platform.QQ_ZONE -> R.drawable.share_platform_ic_qq_zone
            Platform.SINA -> R.drawable.share_ic_sina
            Platform.COPY -> R.drawable.share_platform_ic_copy_link
            Platform.SAVE_IMG -> R.drawable.share_platform_ic_gallery
            else -> {
                return activity.applicationInfo?.icon ?: 0
            }
        }
    }

    companion object {
        const val TAG = "OneShareHandler"
        const val METHOD_CHANNEL_NAME_ONE_SHARE = "com.cynoria.android/one_share"

        private const val KEY_LIST = "list"
        private const val KEY_PLATFORM = "platform"
        private const val KEY_SHARE_TITLE = "share_title"
        private const val KEY_SHARE_CONTENT = "share_content"
        private const val KEY_SHARE_IMAGE = "share_image"
        private const val KEY_SHARE_LINK = "share_link"

        private const val KEY_TYPE = "type"

        /**
         * Codes answered to the channel. The panel path answers a chosen platform with its ordinal
         * instead, so negative values are the ones that mark failures.
         */
        private const val CODE_SUCCESS = 0
        private const val CODE_ERROR = -1
        private const val CODE_UNSUPPORTED = -2
        private const val CODE_NOT_INSTALLED = -3

        /**
         * Mutable shared table of platforms that may be shared to. Only COPY and SAVE_IMG start
         * enabled, and init turns on WECHAT and WECHAT_CIRCLE, so init must run before WECHAT
         * entries are offered or shared.
         */
        private val SUPPORTED_PLATFORM: HashMap<Platform, Boolean> = hashMapOf(
            Pair(Platform.WECHAT, false),
            Pair(Platform.WECHAT_CIRCLE, false),
            Pair(Platform.QQ, false),
            Pair(Platform.QQ_ZONE, false),
            Pair(Platform.SINA, false),
            Pair(Platform.COPY, true),
            Pair(Platform.SAVE_IMG, true)
        )

        private const val TODO_VALUE = "TODO"

        /**
         * Configures the share SDK for the application with the given channel, with install checks
         * off and debug mode on, then widens SUPPORTED_PLATFORM.
         */
        fun init(application: Application, channel: String) {
            ShareInitializer.init(
                application,
                ShareConfig.Builder()
                    .setChannel(channel)
                    // 设置友盟AppKey
                    .setUmengAppKey("YOUR_UMENG_APP_KEY")
                    // 设置微信参数
                    .setWechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET")
                    // 设置QQ参数
                    .setQq(TODO_VALUE, TODO_VALUE)
                    // 设置新浪参数
                    .setSina(TODO_VALUE, TODO_VALUE, "http://sns.whalecloud.com")
                    // 设置是否检测微信存在
                    .setWechatInstallCheck(false)
                    // 设置是否检测新浪存在
                    .setSinaInstallCheck(false)
                    // 设置是否检测QQ空间存在
                    .setQqZoneInstallCheck(false)
                    // 设置是否检测QQ存在
                    .setQqInstallCheck(false)
                    // 设置是否开启调试模式
                    .setDebugMode(true)
                    .build()
            )

            SUPPORTED_PLATFORM[Platform.WECHAT] = true
            SUPPORTED_PLATFORM[Platform.WECHAT_CIRCLE] = true

            // These keep their starting values even after init, so QQ, QQ_ZONE and SINA entries
            // are dropped from the panel and answered CODE_UNSUPPORTED by doShareDirectly.
            SUPPORTED_PLATFORM[Platform.QQ] = false
            SUPPORTED_PLATFORM[Platform.QQ_ZONE] = false
            SUPPORTED_PLATFORM[Platform.SINA] = false
        }
    }
}
