/*
 * Sends warning, info and error messages to android.util.Log under one fixed tag, so startup
 * output can be filtered together.
 */
package unnamed;

import androidx.annotation.RestrictTo;

/**
 * Logs startup messages under a common tag.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class StartupLog {

    private static final String TAG = "StartupLogger";

    /**
     * As a false compile-time constant, any if (DEBUG) block guarded by it compiles away.
     */
    public static final boolean DEBUG = false;

    private StartupLog() {
    }

    public static void warn(@NonNull String message) {
        android.util.Log.w(TAG, message);
    }

    public static void info(@NonNull String message) {
        android.util.Log.i(TAG, message);
    }

    public static void error(@NonNull String message, @Nullable Throwable t) {
        android.util.Log.e(TAG, message, t);
    }
}
