package unnamed;

import java.nio.ByteBuffer;

/**
 * Holds a buffer together with an offset; the offset is 0 while no buffer is
 * set.
 */
public class BufferHolder {
	public ByteBuffer buffer;
	public int offset;

	public void setBuffer(int offset, ByteBuffer buf) {
		buffer = buf;
		// A null buffer forces offset to 0 whatever offset was passed.
		if (buf != null) {
			this.offset = offset;
		} else {
			this.offset = 0;
		}
	}

	public void reset() {
		setBuffer(0, null);
	}
}
