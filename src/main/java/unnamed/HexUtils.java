/*
 * Converts between byte arrays and hex strings. Decoding reads each pair of characters as high
 * then low nibble; encoding writes each byte as two digits from DIGITS. An empty input gives an
 * empty output in both directions.
 */
package unnamed;

/**
 * Hex codec: two lowercase digits per byte. Odd length or a non-hex digit throws
 * IllegalArgumentException.
 */
public class HexUtils {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static byte[] hexToBytes(String hex) {
        // Checked before the array is sized, so "abc" fails at once rather than dropping its last
        // character.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for a character that is not a base-16 digit and also
            // accepts upper case, so "A5" and "a5" decode alike.
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("bad hex digit at " + 2 * i);
            }
            // "a5" gives hi 10 and lo 5, so (10 << 4) | 5 is 165; cast to a byte that is -91.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    public static String toHexStr(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign of the byte, so -91 >> 4 is -6; the mask & 0x0F turns that
            // into 10, which picks 'a'.
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[bytes[i] & 0x0F];
        }
        return new String(out);
    }
}
