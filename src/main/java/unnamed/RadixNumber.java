package unnamed;

import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.ThreadSafe;

/**
 * Helper class that holds a String-based numeric value and it's parsed optional radix.
 */
@Immutable
@ThreadSafe
public final class RadixNumber {
    public final String digits;
    public final int radix;

    private RadixNumber(String digits, int radix) {
        this.digits = digits;
        this.radix = radix;
    }

    /**
     * Use this method instead of any {@code Integer.valueOf()} methods
     * to allow 16-radix and 8-radix numbers.
     * Example: {@code "0xFF"} and {@code "#FF"} give the digits {@code "FF"} with radix 16.
     * Example: {@code "017"} gives the digits {@code "17"} with radix 8.
     * @param value A number to parse
     * @return A parsed RadixNumber instance.
     */
    public static RadixNumber parse(String value) {
        // A lone "#" or "0x" is not rejected and gives empty digits.
        if (value.length() == 0) {
            throw new NumberFormatException("empty string");
        }
        int radix = 10;
        char symbol = value.charAt(0);
        // The hex prefix is checked before the leading-zero case, or "0x1F" would be read as
        // octal.
        if (value.startsWith("0x") || value.startsWith("0X")) {
            radix = 16;
            value = value.substring(2);
        } else if (symbol == '#') {
            radix = 16;
            value = value.substring(1);
        } else if (symbol == '0' && value.length() > 1) {
            radix = 8;
            value = value.substring(1);
        }
        return new RadixNumber(value, radix);
    }
}
