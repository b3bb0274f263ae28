/*
 * Exposes Guava's protected per-character escape hook as a public abstract method, so callers
 * outside the escaper can ask for one character's replacement.
 */
package unnamed;

import com.google.common.escape.CharEscaper;

import javax.annotation.CheckForNull;

/** A {@link CharEscaper} whose per-char replacement is public as {@link #escapeChar(char)}. */
@ElementsAreNonnullByDefault
public abstract class BaseCharEscaper extends CharEscaper {

    /** Returns the replacement of {@code c}, or null to keep it unchanged. */
    @CheckForNull
    public abstract char[] escapeChar(char c);

    @Override
    @CheckForNull
    protected final char[] escape(char c) {
        return escapeChar(c);
    }
}
