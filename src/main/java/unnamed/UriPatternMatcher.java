/*
 * A stateless singleton; each call builds a fresh regex from the pattern.
 */
package unnamed;

import android.net.Uri;

import java.util.regex.Pattern;

/** Matches a whole Uri string against a pattern where '*' stands for any run of characters. */
public final class UriPatternMatcher {
    public static final UriPatternMatcher INSTANCE = new UriPatternMatcher();

    private UriPatternMatcher() {
    }

    /** A null Uri matches nothing. */
    public boolean matches(String pattern, Uri uri) {
        if (uri == null) {
            return false;
        }
        // Limit -1 keeps empty pieces, so "a*" gives ["a", ""] and its trailing star still becomes
        // .*. Each literal is quoted, so '.' or '?' match only themselves.
        String[] literals = pattern.split("\\*", -1);
        StringBuilder regex = new StringBuilder(Pattern.quote(literals[0]));
        for (int i = 1; i < literals.length; i++) {
            regex.append(".*").append(Pattern.quote(literals[i]));
        }
        return uri.toString().matches(regex.toString());
    }
}
