// Stand-in for Umeng share's UMShareAPI: installed-app checks through PackageManager and delivery of
// a share's outcome (WeChat's answer through WXCallbackActivity, other apps' through onActivityResult).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    static final int REQUEST_SHARE = 10103;

    private static UMShareAPI instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    /**
     * This stub ignores the context, while Umeng's UMShareAPI.get uses it to set up the shared
     * instance.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
            case QZONE:
                return "com.tencent.mobileqq";
            default:
                return "com.sina.weibo";
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(packageOf(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Results of shares that went out through startActivityForResult (QQ, Qzone, Weibo). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK counts as a cancel, and the returned intent is ignored
        // in this stub; Umeng passes the result on to the platform's own handler.
        if (requestCode == REQUEST_SHARE) {
            if (resultCode == Activity.RESULT_OK) {
                finish(null, false);
            } else {
                finish(null, true);
            }
        }
    }

    void start(SHARE_MEDIA platform, UMShareListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
        if (listener != null) {
            listener.onStart(platform);
        }
    }

    /** Reports the pending share once, on the main thread: success, cancel, or the error given. */
    void finish(Throwable error, boolean cancelled) {
        final SHARE_MEDIA platform = pendingPlatform;
        final UMShareListener listener = pendingListener;
        pendingPlatform = null;
        pendingListener = null;
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (error != null) {
                listener.onError(platform, error);
            } else if (cancelled) {
                listener.onCancel(platform);
            } else {
                listener.onResult(platform);
            }
        });
    }

    /** WeChat's answer to a SendMessageToWX request (BaseResp.errCode / errStr). */
    public void onWeixinResp(int errCode, String errStr) {
        if (errCode == 0) {
            finish(null, false);
        } else if (errCode == -2) {
            finish(null, true);
        } else {
            finish(new Throwable("WeChat error " + errCode + ": " + errStr), false);
        }
    }
}
