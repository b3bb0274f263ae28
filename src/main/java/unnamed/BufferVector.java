/*
 * Locates fixed-size elements in a ByteBuffer from a start position and element size set by reset,
 * and reads length-prefixed UTF-8 strings through a relative offset.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A vector of fixed-size elements inside a FlatBuffers-style buffer.
 */
public class BufferVector {
    public ByteBuffer buffer;
    private int position;
    private int elementSize;

    /**
     * Must run before elementOffset, which otherwise works from zero for both position and size.
     */
    protected void reset(int position, int elementSize, ByteBuffer buffer) {
        this.buffer = buffer;
        this.position = position;
        this.elementSize = elementSize;
    }

    /** Buffer offset of element j. */
    protected int elementOffset(int j) {
        // With position 40 and 8-byte elements, element 3 lies at 64; j is not range-checked.
        return position + j * elementSize;
    }

    public static class Utf8Decoder {
        private static final Utf8Decoder DEFAULT = new Utf8Decoder();

        public static Utf8Decoder getDefault() {
            return DEFAULT;
        }

        public String decode(ByteBuffer buffer, int offset, int length) {
            byte[] bytes = new byte[length];
            // Absolute get calls leave the buffer's own position unchanged.
            for (int i = 0; i < length; i++) {
                bytes[i] = buffer.get(offset + i);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    public static final class BufferStrings {
        private BufferStrings() {
        }

        /**
         * The int at offset points (relative to offset) at the string: an int length, then the
         * UTF-8 bytes.
         */
        public static String readString(int offset, ByteBuffer buffer, Utf8Decoder decoder) {
            // If offset 16 holds 12, the string starts at 28: its length int is there and its
            // bytes begin at 32.
            int start = offset + buffer.getInt(offset);
            return decoder.decode(buffer, start + 4, buffer.getInt(start));
        }
    }
}
