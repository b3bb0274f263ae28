/*
 * Gets one of four share events, each naming the platform shared to.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Outcome of one share handed to ShareHelper.
 */
public interface ShareCallback {
    void onStart(SHARE_MEDIA media);

    void onSuccess(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media);

    void onCancel(SHARE_MEDIA media);
}
