/*
 * Singleton predicate. trim removes leading and trailing characters up to the space character, so
 * null, "" and " \t " all fail.
 */
package unnamed;

/** DEFAULT accepts non-blank strings: at least one character that is not whitespace. */
public final class TextMatcher {
    public static final TextMatcher DEFAULT = new TextMatcher();

    private TextMatcher() {
    }

    public boolean matches(String s) {
        return s != null && !s.trim().isEmpty();
    }
}
