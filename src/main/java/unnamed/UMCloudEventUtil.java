/*
 * Static pass-throughs to MobclickAgent that keep no state of their own. Only onEventObject
 * chooses between two calls; the other methods forward their arguments unchanged.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Hands Flutter's statistics calls to Umeng's MobclickAgent.
 */
public final class UMCloudEventUtil {

    /**
     * No instances; every member is static.
     */
    private UMCloudEventUtil() {
    }

    /** Umeng drops an event whose attribute map is empty, so one without attributes goes to onEvent. */
    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        // Null and empty maps are treated alike. {} sends onEvent(context, eventId), while {"k":
        // 1} sends the map through onEventObject.
        if (map == null || map.isEmpty()) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEventObject(context, eventId, map);
        }
    }

    public static void reportError(Context context, String error) {
        MobclickAgent.reportError(context, error);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /** true: Umeng collects activity pages itself; false: pages come from onPageStart/onPageEnd. */
    public static void setPageCollectionModeAuto(boolean auto) {
        // One boolean picks between the two modes, so there is no third setting.
        MobclickAgent.setPageCollectionMode(auto ? MobclickAgent.PageMode.AUTO : MobclickAgent.PageMode.MANUAL);
    }
}
