/*
 * The two page methods forward to MobclickAgent.onResume and onPause for the given activity, so a
 * caller invokes them from that activity's own onResume and onPause.
 */
package unnamed;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Activity sessions for Umeng statistics: start on resume, end on pause.
 */
public final class UmengSessionTracker {

    private UmengSessionTracker() {
    }

    public static void onPageStart(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onPageEnd(Activity activity) {
        MobclickAgent.onPause(activity);
    }
}
