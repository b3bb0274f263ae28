package unnamed;

/**
 * Class that implements encoding into and decoding of double values from eight bytes.
 */
public class DoubleByteCodec {

    private DoubleByteCodec() {
    }

    /**
     * Reads {@code double} from bytes.
     * @param bytes Byte array.
     * @param offset Offset within byte array.
     * @return Parsed double value.
     */
    public static double readDouble(byte[] bytes, int offset) {
        int loint = ByteUtil.toInt(bytes[offset], bytes[offset + 1],
            bytes[offset + 2], bytes[offset + 3]);
        int hiint = ByteUtil.toInt(bytes[offset + 4], bytes[offset + 5],
            bytes[offset + 6], bytes[offset + 7]);
        // The sign bit is cleared before multiplying so the long stays non-negative. The sign is
        // then restored by negating.
        boolean signbit = (hiint & 0x80000000) != 0;
        double result = Double.longBitsToDouble((hiint & 0x7fffffff) * 0x100000000L
            + (loint >= 0 ? loint : loint + 0x100000000L));
        if (signbit) {
            return -result;
        }
        return result;
    }

    /**
     * Writes {@code double value} into specified bytes, lowest byte first.
     * @param value The double value to write.
     * @param bytes Byte array.
     * @param offset Offset within byte array.
     */
    public static void writeDouble(double value, byte[] bytes, int offset) {
        long data = Double.doubleToLongBits(value);

        // The (byte) cast keeps only the low eight bits, so each line stores one byte.
        bytes[offset] = (byte) (0xff & data);
        bytes[offset + 1] = (byte) ((0xff00 & data) >> 8);
        bytes[offset + 2] = (byte) ((0xff0000 & data) >> 16);
        bytes[offset + 3] = (byte) ((0xff000000 & data) >> 24);
        bytes[offset + 4] = (byte) ((0xff00000000L & data) >> 32);
        bytes[offset + 5] = (byte) ((0xff0000000000L & data) >> 40);
        bytes[offset + 6] = (byte) ((0xff000000000000L & data) >> 48);
        // The arithmetic shift can smear the sign bit, but the cast drops those bits.
        bytes[offset + 7] = (byte) ((0xff00000000000000L & data) >> 56);
    }

}
