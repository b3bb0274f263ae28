package unnamed;

/** Reads big-endian values from a byte array, front to back. */
public final class ByteArrayReader {
    private final byte[] data;
    private int position;

    public ByteArrayReader(byte[] data) {
        this.data = data;
    }

    /** Reads the next unsigned 16-bit value. */
    public int readInt() {
        int value = (data[position] & 0xFF) << 8 | (data[position + 1] & 0xFF);
        position += 2;
        return value;
    }
}
