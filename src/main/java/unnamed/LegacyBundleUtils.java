/*
 * Holds a single deprecated static method that takes a listener and a raw list.
 */
package unnamed;

import java.util.List;

public final class LegacyBundleUtils {
    @Deprecated
    public static void consume(ResultListener listener,
                               List links) {

    }
}
