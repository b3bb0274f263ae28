/*
 * Binds one share target's data to a view click: the constructor captures the platform, activity,
 * link, text, image, media type, full content and callback, and each later click hands all of them
 * to the owning ShareDialog's onShareClick. No state changes after construction.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public final class ShareItemClickListener implements View.OnClickListener {
    /**
     * Receives every click, so the sharing behavior lives in the dialog rather than here.
     */
    public final ShareDialog dialog;
    public final ShareContent.Platform platform;
    public final Activity activity;
    public final String linkUrl;
    public final String content;
    public final UMImage shareImage;
    public final SHARE_MEDIA shareMedia;
    public final ShareContent shareContent;
    public final ShareCallback callback;

    /**
     * Stores each argument as given, with no null or empty checks; any null reaches onShareClick
     * unchanged.
     */
    public ShareItemClickListener(ShareDialog dialog,
                                  ShareContent.Platform platform, Activity activity,
                                  String linkUrl, String content,
                                  UMImage shareImage, SHARE_MEDIA shareMedia,
                                  ShareContent shareContent, ShareCallback callback) {
        this.dialog = dialog;
        this.platform = platform;
        this.activity = activity;
        this.linkUrl = linkUrl;
        this.content = content;
        this.shareImage = shareImage;
        this.shareMedia = shareMedia;
        this.shareContent = shareContent;
        this.callback = callback;
    }

    /**
     * Because every field is final, repeated clicks forward identical values.
     */
    @Override
    public final void onClick(View view) {
        // Passes the captured values unchanged, in constructor order, plus the clicked view.
        dialog.onShareClick(platform, activity, linkUrl, content, shareImage,
                shareMedia, shareContent, callback, view);
    }
}
