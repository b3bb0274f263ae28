/*
 * Splits text into named values, or pulls out one named value, using ';' as the separator, through
 * TextSplitBase helpers.
 */
package unnamed;

public abstract class ParamSplitter extends TextSplitBase {
    public static String[] splitParams(String text, String name) {
        return splitValues(text, name, ';', true);
    }

    public static String extractParam(String text, String name, boolean hasKey) {
        return extractValue(text, name, ';', hasKey);
    }
}
