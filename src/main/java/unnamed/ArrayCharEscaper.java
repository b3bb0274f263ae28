/*
 * Escapes characters with an explicit replacement table first and a safe range second, sending
 * characters outside the range to the subclass's escapeUnsafe. escape scans for the first
 * character that needs either and hands the string to escapeSlow from that index; otherwise it
 * returns the input string itself.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Preconditions;

import java.util.Map;

import javax.annotation.CheckForNull;

@ApiMarker
@GwtCompatible
@ElementsAreNonnullByDefault
public abstract class ArrayCharEscaper extends BaseCharEscaper {

    private final char[][] replacements;
    private final int replacementsLength;

    private final char safeMin;
    private final char safeMax;

    @CheckForNull
    public abstract char[] escapeUnsafe(char c);

    @Override // BaseCharEscaper
    @CheckForNull
    public final char[] escapeChar(char c) {
        char[] replacement;
        // The length check keeps the array access in bounds, and a null slot means no explicit
        // replacement, so the range check decides.
        if (c < this.replacementsLength && (replacement = this.replacements[c]) != null) {
            return replacement;
        }
        if (c < this.safeMin || c > this.safeMax) {
            return escapeUnsafe(c);
        }
        return null;
    }

    @Override // BaseCharEscaper
    public final String escape(String str) {
        Preconditions.checkNotNull(str);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Repeats escapeChar's tests without building any replacement; for example, with range
            // 'a'..'z' and no table entries, "abc" comes back unchanged, while "aB" goes to
            // escapeSlow at index 1.
            if ((c < this.replacementsLength && this.replacements[c] != null) || c > this.safeMax || c < this.safeMin) {
                return escapeSlow(str, i);
            }
        }
        return str;
    }

    public ArrayCharEscaper(Map<Character, String> map, char safeMin, char safeMax) {
        this(ReplacementMap.fromMap(map), safeMin, safeMax);
    }

    public ArrayCharEscaper(ReplacementMap replacementMap, char safeMin, char safeMax) {
        Preconditions.checkNotNull(replacementMap);
        this.replacements = replacementMap.getReplacementArray();
        this.replacementsLength = this.replacements.length;
        // An empty safe range: every character goes through escapeUnsafe
        if (safeMax < safeMin) {
            safeMax = Character.MIN_VALUE;
            safeMin = Character.MAX_VALUE;
        }
        this.safeMin = safeMin;
        this.safeMax = safeMax;
    }
}
