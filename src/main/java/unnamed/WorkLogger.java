/*
 * A singleton logger whose tagWithPrefix builds prefixed tags short enough for logcat.
 */
package unnamed;

import android.util.Log;

/**
 * The work library's logger: tags carry the "WM-" prefix and stay within logcat's 23 characters.
 */
public final class WorkLogger {

    private static final String TAG_PREFIX = "WM-";
    private static final int MAX_TAG_LENGTH = 23;
    private static final WorkLogger INSTANCE = new WorkLogger();

    private WorkLogger() {
    }

    public static WorkLogger get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        // room is 23 - 3 = 20, so a 25-character tag keeps its first 20 characters and becomes 23
        // long; tags of 20 or fewer characters pass whole.
        int room = MAX_TAG_LENGTH - TAG_PREFIX.length();
        return TAG_PREFIX + (tag.length() > room ? tag.substring(0, room) : tag);
    }

    public void debug(String tag, String message) {
        // Logs under the tag exactly as given; only tagWithPrefix adds the prefix.
        Log.d(tag, message);
    }
}
