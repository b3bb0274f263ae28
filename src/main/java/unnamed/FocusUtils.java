/*
 * The private constructor blocks creating instances of this class.
 */
package unnamed;

public final class FocusUtils {
    private FocusUtils() {}
}
