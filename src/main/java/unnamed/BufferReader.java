/*
 * Reads strings from a byte buffer by element position, using a decoder fetched once per reader.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferReader extends BufferVector {
    private Utf8Decoder decoder = Utf8Decoder.getDefault();

    public String readString(final int position) {
        return BufferStrings.readString(elementOffset(position), buffer, decoder);
    }

    /**
     * Returns this, so a rebind can chain straight into readString.
     */
    public BufferReader putBuffer(final int position, final int size, final ByteBuffer buffer) {
        reset(position, size, buffer);
        return this;
    }
}
