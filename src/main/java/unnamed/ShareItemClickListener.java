package unnamed;

import android.app.Activity;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Holds every argument of one share action so a click can replay it; all fields are final, so each
 * click reuses the values fixed at construction.
 */
public final class ShareItemClickListener implements View.OnClickListener {
    public final ShareDialog actions;
    public final ShareContent.Platform config;
    public final Activity activity;
    public final String shareTitle;
    public final String shareText;
    public final UMImage shareImage;
    public final SHARE_MEDIA shareMedia;
    public final ShareContent helper;
    public final ShareCallback callback;

    public ShareItemClickListener(ShareDialog actions,
                                  ShareContent.Platform config, Activity activity,
                                  String shareTitle, String shareText,
                                  UMImage shareImage, SHARE_MEDIA shareMedia,
                                  ShareContent helper, ShareCallback callback) {
        this.actions = actions;
        this.config = config;
        this.activity = activity;
        this.shareTitle = shareTitle;
        this.shareText = shareText;
        this.shareImage = shareImage;
        this.shareMedia = shareMedia;
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // Passes the captured values unchanged, in constructor order, plus the clicked view.
        actions.onShareClick(config, activity, shareTitle, shareText, shareImage,
                shareMedia, helper, callback, view);
    }
}
