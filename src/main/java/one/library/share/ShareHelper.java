/*
 * Shares content to social platforms through the Umeng share SDK. share() first checks that the
 * client app is installed for the WeChat, QQ, Qzone and Sina targets. It then loads a link
 * thumbnail on an IO thread when needed, and on the main thread performShare() attaches text or
 * media to the prepared ShareAction and fires it. Results and build failures reach the caller
 * through a ShareListener that wraps the given callback. One lazily created instance is handed out
 * by getInstance(), and the class keeps no other state.
 */
package one.library.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RestrictTo;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.ShareCallback;
import unnamed.ShareContent;
import unnamed.Logger;
import unnamed.ShareListener;

/**
 * <p>
 * 内容摘要：umeng分享工具类
 * <p>
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class ShareHelper {

    /**
     * 日志的tag标签
     */
    private static final String TAG = "ShareHelper";

    // volatile lets other threads see the fully built instance once the double-checked lock in
    // getInstance() has published it.
    private static volatile ShareHelper instance;

    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                // Checked again inside the lock so that two threads that both saw null create only
                // one instance.
                if (null == instance) {
                    instance = new ShareHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 根据路径加载Bitmap缩略图
     *
     * @param url 路径
     * @return Bitmap
     */
    private static Bitmap downloadBitmap(String url) {
        // Any IOException from connecting or reading is printed and turned into a null result,
        // which the caller treats the same as having no downloaded thumbnail.
        try {
            // 构造URL
            URL conectionUrl = new URL(url);
            // 打开连接
            HttpURLConnection conection = (HttpURLConnection) conectionUrl
                    .openConnection();

            conection.setDoInput(true);
            conection.connect();

            // try-with-resources closes the stream first, then the finally block releases the
            // connection, whether decoding succeeds or throws.
            try (InputStream inputStream = conection.getInputStream()) {
                // 读取图片
                return BitmapFactory.decodeStream(inputStream);
            } finally {
                conection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分享到指定平台 分享链接时联网下载缩略图
     *
     * @param activity     Activity
     * @param platform     分享目标平台
     * @param shareContent 分享内容
     * @param callBack     回调
     */
    @SuppressLint("CheckResult")
    public void share(Activity activity, SHARE_MEDIA platform, ShareContent shareContent, ShareCallback callBack) {
        // The same listener is given to the SDK as the share callback and is also used below to
        // report build errors, so the caller gets both kinds of outcome through one callback.
        ShareListener listener = new ShareListener(activity, callBack);
        ShareAction action = new ShareAction(activity)
                .setPlatform(platform)
                .setCallback(listener);

        // Only these five platforms are checked for an installed client. On a miss a toast is
        // shown and the method returns before any callback fires. QQ and QZONE use the same
        // QQ-client message.
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                if (!isAppInstalled(activity, platform)) {
                    Toast.makeText(activity, R.string.share_install_wechat_client, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case QQ:
                if (!isAppInstalled(activity, platform)) {
                    Toast.makeText(activity, R.string.share_install_qq_client, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case QZONE:
                if (!isAppInstalled(activity, platform)) {
                    Toast.makeText(activity, R.string.share_install_qq_client, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case SINA:
                if (!isAppInstalled(activity, platform)) {
                    Toast.makeText(activity, R.string.share_install_sina, Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            default:
                break;
        }

        // Loading runs on the IO scheduler. The result is handed to the main thread because the
        // share action works with the Activity.
        Single.just(shareContent).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(ShareHelper::loadThumb)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((bitmap, throwable) -> {
                    // A share that cannot be built is reported as failed.
                    try {
                        // The loader's throwable is passed in but not used by performShare, so a
                        // failed or empty load proceeds with a null bitmap and the thumbnail
                        // fallbacks.
                        performShare(shareContent, activity, action, bitmap, throwable);
                    } catch (Exception e) {
                        // Covers the exception performShare throws for an image share without an
                        // image, and any SDK error raised while sharing.
                        listener.onError(platform, e);
                    }
                });
    }

    /**
     * 加载缩略图
     *
     * @param shareContent 分享内容
     * @return Bitmap
     */
    private static Bitmap loadThumb(ShareContent shareContent) throws Exception {
        // A network download happens only for link shares that have an image URL. Every other case
        // skips the network and returns null.
        if (shareContent.getShareType() == ShareContent.ShareType.SHARE_LINK
                && !TextUtils.isEmpty(shareContent.getImageUrl())) {
            return downloadBitmap(shareContent.getImageUrl());
        }

        return null;
    }

    /**
     * 开始进行分享
     *
     * @param shareContent 内容分享对象
     * @param activity     分享Activity
     * @param action       分享动作
     * @param bitmap       缩略图
     * @param throwable    异常
     */
    private static void performShare(ShareContent shareContent, Activity activity, ShareAction action,
                                     Bitmap bitmap, Throwable throwable) throws Exception {
        switch (shareContent.getShareType()) {
            case SHARE_LINK:
                // Without a link URL nothing is attached, and the switch is left so that share()
                // still runs with only the platform and callback set.
                if (TextUtils.isEmpty(shareContent.getLinkUrl())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getLinkUrl())");
                    break;
                }

                UMWeb web = new UMWeb(shareContent.getLinkUrl());

                if (TextUtils.isEmpty(shareContent.getTitle())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getTitle())");
                } else {
                    web.setTitle(shareContent.getTitle());
                }

                // 设置缩略图
                web.setThumb(bitmap == null ?
                        shareContent.getImage() == null ? new UMImage(activity, shareContent.getImageUrl())
                                : shareContent.getImage()
                        : new UMImage(activity, bitmap));

                if (TextUtils.isEmpty(shareContent.getContent())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getContent())");
                } else {
                    web.setDescription(shareContent.getContent());
                }

                action.withMedia(web);
                break;
            case SHARE_TEXT:
                // Title, content and link are each added with a trailing space when non-empty. For
                // example, title "Hi", empty content and link "u" give "Hi u ".
                StringBuilder sb = new StringBuilder();
                if (TextUtils.isEmpty(shareContent.getTitle())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getTitle())");
                } else {
                    sb.append(shareContent.getTitle()).append(" ");
                }
                if (TextUtils.isEmpty(shareContent.getContent())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getContent())");
                } else {
                    sb.append(shareContent.getContent()).append(" ");
                }
                if (TextUtils.isEmpty(shareContent.getLinkUrl())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getLinkUrl())");
                } else {
                    sb.append(shareContent.getLinkUrl()).append(" ");
                }
                action.withText(sb.toString());
                break;
            case SHARE_IMAGE:
                // Builds the caption text the same way as the text share, then attaches the image
                // as media.
                StringBuilder sbImage = new StringBuilder();
                if (TextUtils.isEmpty(shareContent.getTitle())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getTitle())");
                } else {
                    sbImage.append(shareContent.getTitle()).append(" ");
                }
                if (TextUtils.isEmpty(shareContent.getContent())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getContent())");
                } else {
                    sbImage.append(shareContent.getContent()).append(" ");
                }
                if (TextUtils.isEmpty(shareContent.getLinkUrl())) {
                    Logger.warn(TAG, "TextUtils.isEmpty(shareContent.getLinkUrl())");
                } else {
                    sbImage.append(shareContent.getLinkUrl()).append(" ");
                }

                action.withText(sbImage.toString());

                // The text has already been set when this throws. The exception is caught in
                // share() and reported as an error instead of sharing.
                if (shareContent.getImage() == null) {
                    throw new Exception("Image Share the UMImage cannot be null");
                } else {
                    action.withMedia(shareContent.getImage());
                }

                break;
            default:
                break;
        }

        // Runs for every share type, including the default case, where nothing has been attached.
        action.share();
    }

    /**
     * 判断APP是否安装
     *
     * @param activity Activity
     * @param platform 平台
     * @return boolean
     */
    private boolean isAppInstalled(Activity activity, SHARE_MEDIA platform) {
        try {
            // Any exception from the SDK check counts as not installed, so share() shows the
            // install message and stops.
            return UMShareAPI.get(activity).isInstall(activity, platform);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
