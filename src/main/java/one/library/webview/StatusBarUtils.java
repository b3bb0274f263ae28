/*
 * setStatusBarTransparent chooses how the window draws under the status bar. getStatusBarPadding
 * reads the window flags and system UI visibility to work out the top padding the content needs,
 * so it reflects that choice only when called afterwards. setStatusBarPadding then applies that
 * amount to the top of the content frame.
 */
package one.library.webview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Status-bar helpers for the browser screen, which lays its content out under the status bar.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The system dimen is looked up by name; if it is missing, the height is 0.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Content is drawn under the status bar either way; transparent leaves the bar clear,
     * otherwise the system's translucent scrim is kept.
     */
    public static void setStatusBarTransparent(Activity activity, boolean transparent) {
        if (transparent) {
            // The translucent flag must be cleared, or the status-bar color set below is not
            // applied.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor takes effect only while this flag is set.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** The top padding the content needs: the status bar height when it is drawn under it. */
    public static int getStatusBarPadding(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Either the translucent flag or the layout-fullscreen flag means the content starts under
        // the bar. If the dimen is 72 px the padding is 72; otherwise it is 0.
        boolean underStatusBar = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        return underStatusBar ? getStatusBarHeight(activity) : 0;
    }

    public static void setStatusBarPadding(Activity activity, int top) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the top padding changes; left, right and bottom are kept.
        content.setPadding(content.getPaddingLeft(), top, content.getPaddingRight(), content.getPaddingBottom());
    }
}
