/*
 * dialUri checks its inputs and whether any app handles ACTION_DIAL before starting one. dialHost
 * builds the tel: Uri from a host and passes it through dialUri.
 */
package one.library.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer for tel: links; false when no app can dial.
 */
public class PhoneUtils {

    public static boolean dialUri(Context context, Uri uri) {
        if (context == null || uri == null) return false;
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        // Checking first avoids the ActivityNotFoundException that startActivity would throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    // "tel://123" carries the number as its host.
    public static boolean dialHost(Context context, String host) {
        // For example, host "123" becomes "tel:123".
        return dialUri(context, Uri.parse("tel:" + host));
    }
}
