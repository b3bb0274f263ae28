/*
 * Reads bit fields from a ZXing BitArray, building each value by shifting in one bit at a time.
 */
package unnamed;

import com.google.zxing.common.BitArray;

/**
 * Reads unsigned bit fields of a frame, most significant bit first.
 */
public final class BitFieldHelper {
    private final BitArray bits;

    public BitFieldHelper(BitArray bits) {
        this.bits = bits;
    }

    /**
     * For example, bits 0111011 read from pos 1 with count 7 give 59.
     */
    public static int readBits(BitArray bits, int pos, int count) {
        // A count above 32 shifts the earliest bits out of the int, and a count of 0 yields 0.
        int value = 0;
        for (int i = pos; i < pos + count; i++) {
            value <<= 1;
            if (bits.get(i)) {
                value |= 1;
            }
        }
        return value;
    }
}
