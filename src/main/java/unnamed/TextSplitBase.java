/*
 * Both public methods split the text at sep and pass each part through valueOf, which holds the
 * whole hasKey rule. splitValues collects every match in text order, while extractValue returns
 * the first match and stops. No state is kept, so calls are independent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads named parameters from text such as "a=1; flag; b=2", its parts split at a separator
 * and trimmed, names compared ignoring case. With hasKey a parameter reads "name=value" and
 * gives its value; without it a parameter is a bare flag "name" and gives the name.
 */
public abstract class TextSplitBase {
    /** Every value of the parameter, in order; empty when it is absent. */
    public static String[] splitValues(String text, String name, char sep, boolean hasKey) {
        List<String> values = new ArrayList<>();
        for (String part : split(text, sep)) {
            String value = valueOf(part, name, hasKey);
            if (value != null) {
                values.add(value);
            }
        }
        return values.toArray(new String[0]);
    }

    /** The first value of the parameter, or null when it is absent. */
    public static String extractValue(String text, String name, char sep, boolean hasKey) {
        for (String part : split(text, sep)) {
            String value = valueOf(part, name, hasKey);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private static String[] split(String text, char sep) {
        // Pattern.quote makes a regex character such as '|' or '.' split literally. String.split
        // drops trailing empty parts, so "a;b;;" gives [a, b].
        return text.split(Pattern.quote(String.valueOf(sep)));
    }

    private static String valueOf(String part, String name, boolean hasKey) {
        part = part.trim();
        if (!hasKey) {
            // Flag mode returns the trimmed part as written, not the name passed in: for name
            // "flag", the text "a=1; FLAG" yields "FLAG".
            return part.equalsIgnoreCase(name) ? part : null;
        }
        // Only the first '=' splits, so "b=x=y" gives "x=y". "b=" gives "" rather than null, so an
        // empty value still counts as present, and a part with no '=' never matches in key mode.
        int eq = part.indexOf('=');
        if (eq < 0 || !part.substring(0, eq).trim().equalsIgnoreCase(name)) {
            return null;
        }
        return part.substring(eq + 1).trim();
    }
}
