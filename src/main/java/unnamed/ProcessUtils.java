/*
 * Tells whether the running process is the app's main process by comparing the package name with
 * the name of the current process.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.cynoria.android.utils.AppUtils;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static final class ProcessInfo {

        private ProcessInfo() {
        }

        public static String getProcessName(Context context) {
            // The context is ignored here, and AppUtils supplies the name of the process this code
            // runs in.
            return AppUtils.INSTANCE.getCurrentProcessName();
        }

        /** The main process is the one named after the package; false without a context. */
        public static boolean isMainProcess(Context context) {
            return context != null && TextUtils.equals(context.getPackageName(), getProcessName(context));
        }
    }
}
