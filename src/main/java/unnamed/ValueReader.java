package unnamed;

import java.io.IOException;

/**
 * Receives bytes and builds a value from them.
 */
@Internal
@ImplementationNote("Implement it normally")
@Experimental
@Public
public interface ValueReader<T> {
    /**
     * Feeds {@code length} bytes of {@code buffer} starting at {@code offset}.
     */
    @Blocking
    boolean readBytes(byte[] buffer, int offset, int length) throws IOException;

    /**
     * Returns the value built from the bytes fed so far.
     */
    @Returns
    T readValue();
}
