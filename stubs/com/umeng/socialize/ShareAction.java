// Stand-in for Umeng share's ShareAction. WeChat shares go out through the served WeChat opensdk
// (SendMessageToWX); other platforms get a plain ACTION_SEND to their app.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static final int THUMB_SIZE = 150;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public void share() {
        UMShareAPI api = UMShareAPI.get(activity);
        api.start(platform, listener);
        if (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            // Images may have to be fetched, so the message is built off the main thread.
            new Thread(() -> {
                try {
                    IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinId, false);
                    wxApi.registerApp(PlatformConfig.weixinId);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "share" + System.currentTimeMillis();
                    req.message = buildMessage();
                    req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE
                            ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    if (!wxApi.sendReq(req)) {
                        api.finish(new Throwable("WeChat refused the request"), false);
                    }
                } catch (Throwable t) {
                    api.finish(t, false);
                }
            }).start();
        } else {
            // Other platforms get only the text, or a link's title and URL, and an image set with
            // withMedia is dropped here; Umeng's ShareAction sends images to QQ, Qzone and Weibo
            // as well.
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setPackage(UMShareAPI.packageOf(platform))
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, web == null ? text
                            : web.getTitle() == null ? web.toUrl() : web.getTitle() + " " + web.toUrl());
            try {
                activity.startActivityForResult(intent, UMShareAPI.REQUEST_SHARE);
            } catch (RuntimeException e) {
                api.finish(e, false);
            }
        }
    }

    private WXMediaMessage buildMessage() {
        WXMediaMessage message = new WXMediaMessage();
        Bitmap thumb = null;
        if (web != null) {
            message.mediaObject = new WXWebpageObject(web.toUrl());
            message.title = web.getTitle();
            message.description = web.getDescription();
            thumb = web.getThumbImage() == null ? null : web.getThumbImage().asBitmap();
        } else if (image != null) {
            Bitmap bitmap = image.asBitmap();
            if (bitmap == null) {
                throw new IllegalArgumentException("the image could not be read");
            }
            message.mediaObject = new WXImageObject(bitmap);
            message.description = text;
            thumb = bitmap;
        } else {
            message.mediaObject = new WXTextObject(text);
            message.description = text;
        }
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        return message;
    }
}
