/*
 * Static helpers over ContextCompat for permission checks and color lookup.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static int checkPermission(Context context, String permission) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int getColor(Context context, int colorRes) {
        // Resolves the resource id against the context's theme; an unknown id throws
        // Resources.NotFoundException.
        return ContextCompat.getColor(context, colorRes);
    }
}
