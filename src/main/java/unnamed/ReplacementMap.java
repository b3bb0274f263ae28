/*
 * Turns a map from char to string into a lookup array indexed by char code, so a replacement is
 * found with one bounds check and one array read.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** Char replacements held as an array indexed by char, for fast lookup while escaping. */
@ElementsAreNonnullByDefault
public final class ReplacementMap {

    private final char[][] replacementArray;

    private ReplacementMap(char[][] replacementArray) {
        this.replacementArray = replacementArray;
    }

    public static ReplacementMap fromMap(Map<Character, String> replacements) {
        if (replacements.isEmpty()) {
            // An empty map gives a zero-length array, so every char falls outside it.
            return new ReplacementMap(new char[0][]);
        }
        // The array reaches the highest replaced char; chars without a replacement hold null.
        char[][] array = new char[Collections.max(replacements.keySet()) + 1][];
        for (Map.Entry<Character, String> entry : replacements.entrySet()) {
            array[entry.getKey()] = entry.getValue().toCharArray();
        }
        return new ReplacementMap(array);
    }

    public char[][] getReplacementArray() {
        return replacementArray;
    }
}
