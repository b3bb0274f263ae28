/*
 * Static helpers that pack ints and unsigned shorts into byte arrays at a given position and
 * unpack them, all by delegating to IntegerHelper.
 */
package unnamed;

import jxl.biff.IntegerHelper;

/**
 * Little-endian integer bytes, through jxl's IntegerHelper.
 */
public final class ByteUtil {
    private ByteUtil() {
    }

    public static void writeInt(int value, byte[] target, int pos) {
        IntegerHelper.getFourBytes(value, target, pos);
    }

    public static int toInt(byte b1, byte b2, byte b3, byte b4) {
        return IntegerHelper.getInt(b1, b2, b3, b4);
    }

    public static void putUnsignedShort(int value, byte[] target, int pos) {
        IntegerHelper.getTwoBytes(value, target, pos);
    }

    /**
     * Low byte comes first, matching the frame headers BaseMessage reads.
     */
    public static int getUnsignedShort(byte low, byte high) {
        return IntegerHelper.getInt(low, high);
    }
}
