/*
 * Base for objects tied to a ZXing ParsedResultType that render text through describe(), which
 * toString returns. The static helpers build newline-separated text.
 */
package unnamed;

import com.google.zxing.client.result.ParsedResultType;

/**
 * Something that can be described with a string.
 */
public abstract class Describable {

    private final ParsedResultType source;

    public Describable(ParsedResultType source) {
        this.source = source;
    }

    /**
     * Null or empty lines are skipped, and a newline goes only between lines, so appending a, then
     * an empty line, then b yields a and b on two lines.
     */
    public static void appendLine(String line, StringBuilder sb) {
        if(line != null && !line.isEmpty()) {
            if(sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(line);
        }
    }

    public static void appendLines(String[] lines, StringBuilder sb) {
        if(lines == null) {
            return;
        }

        for(String line: lines) {
            appendLine(line, sb);
        }
    }

    public final ParsedResultType getSource() {
        return source;
    }

    abstract public String describe();

    @Override
    public final String toString() {
        return describe();
    }

}
