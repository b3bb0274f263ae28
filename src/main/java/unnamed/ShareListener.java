/*
 * Adapts the share SDK's listener to a ShareCallback. Each event is passed on only while the
 * callback is non-null and the activity has not been collected, and a result becomes onSuccess.
 * Errors are always logged, but only the platform reaches the callback.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * Passes the share SDK's results on to a ShareCallback while the sharing activity is still alive.
 */
public class ShareListener implements UMShareListener {
    private static final String TAG = "ShareListener";
    /**
     * Held weakly so a pending share does not keep the activity alive; once the reference is
     * cleared, later events are dropped.
     */
    private final WeakReference<Activity> activityRef;
    private final ShareCallback callback;

    public ShareListener(Activity activity, ShareCallback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
    }

    private boolean canReport() {
        return callback != null && activityRef.get() != null;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        if (canReport()) callback.onStart(platform);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        if (canReport()) callback.onSuccess(platform);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Logger.warn(TAG, "share error: " + platform + " " + t);
        if (canReport()) callback.onError(platform);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        if (canReport()) callback.onCancel(platform);
    }
}
