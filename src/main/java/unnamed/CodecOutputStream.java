/*
 * Filters bytes through a Codec in the one direction chosen at construction, encode or decode, and
 * forwards whatever output the codec has ready to the wrapped stream. Each write pushes input into
 * the codec and then drains its available output without flushing. Flush drains and then flushes.
 * Close sends the codec an end signal (length -1) before a final flush, and closes the wrapped
 * stream even if that fails.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Output stream that passes written data through a codec before writing it to the wrapped stream.
 */
public class CodecOutputStream extends FilterOutputStream {
    /**
     * A reused one-byte buffer that holds the byte for write(int) and also serves as the array
     * argument of the end signal in close.
     */
    private final byte[] singleByte = new byte[1];
    private final Codec codec;
    private final boolean encrypt;

    public CodecOutputStream(OutputStream outputStream, Codec codec, boolean encrypt) {
        super(outputStream);
        this.codec = codec;
        this.encrypt = encrypt;
    }

    /**
     * Writes only what the codec holds right now; flushOut also flushes the wrapped stream.
     */
    private void drain(boolean flushOut) throws IOException {
        int availableBytes = codec.available();
        if (availableBytes > 0) {
            byte[] data = new byte[availableBytes];
            int bytesRead = codec.read(data, 0, availableBytes);
            if (bytesRead > 0) {
                out.write(data, 0, bytesRead);
            }
        }
        if (flushOut) {
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        try {
            if (encrypt) {
                codec.encode(singleByte, 0, -1);
            } else {
                codec.decode(singleByte, 0, -1);
            }
            flush();
        } finally {
            out.close();
        }
    }

    @Override
    public void flush() throws IOException {
        drain(true);
    }

    @Override
    public void write(int b) throws IOException {
        singleByte[0] = (byte) b;
        write(singleByte, 0, 1);
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
        Objects.requireNonNull(bytes);

        // Any negative off or len sets the sign bit of the OR, so one test rejects both; for
        // example, off=2 and len=-1 give -1.
        if ((off | len) < 0) {
            throw new IndexOutOfBoundsException();
        } else if (off > bytes.length || off + len > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        if (len > 0) {
            if (encrypt) {
                codec.encode(bytes, off, len);
            } else {
                codec.decode(bytes, off, len);
            }
            drain(false);
        }
    }
}
