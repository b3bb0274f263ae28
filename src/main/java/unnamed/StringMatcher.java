/*
 * Singleton predicate: null and "" fail, and any other string passes, even one made only of
 * spaces.
 */
package unnamed;

/** DEFAULT accepts non-empty strings. */
public final class StringMatcher {
    public static final StringMatcher DEFAULT = new StringMatcher();

    private StringMatcher() {
    }

    public boolean matches(String s) {
        return s != null && !s.isEmpty();
    }
}
