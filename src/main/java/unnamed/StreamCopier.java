/*
 * Copies an input stream to an output stream chunk by chunk. copyStream wraps the input in a
 * PushbackInputStream and calls onStart. It then repeatedly gets a chunk size, copies that chunk
 * through copyBytes in getBlockSize pieces and calls onCycle, until StreamExhaustedException ends
 * the loop; onFinish runs last. The string and stream helpers collect its output as bytes. The
 * default copyBytes always throws, so the loop copies nothing unless a subclass overrides it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.nio.ByteBuffer;

public abstract class StreamCopier {

    /**
     * Reads one byte at a time and returns -1 only if the stream ends before any byte; otherwise
     * it returns the count read, and 0 when length is 0.
     */
    public int readUpTo(InputStream input, byte[] buffer, int offset, int length) throws IOException {
        for (int i = 0; i < length; i++) {
            int b = input.read();

            if (b == -1) {
                return i == 0 ? -1 : i;
            }

            buffer[i + offset] = (byte) b;
        }

        return length;
    }

    /**
     * Ignores both streams and returns the fixed getChunkSize, though an override can read a size
     * from the stream instead.
     */
    public int readChunkSize(PushbackInputStream input, OutputStream output) throws IOException {
        return getChunkSize();
    }

    public ByteBuffer toByteBufferFromString(String s) throws IOException {
        return ByteBuffer.wrap(stringToBytes(s));
    }

    public ByteBuffer toByteBufferFromStream(InputStream input) throws IOException {
        return ByteBuffer.wrap(streamToBytes(input));
    }

    public byte[] stringToBytes(String s) throws IOException {
        byte[] bytes = new byte[s.length()];
        // Keeps the low eight bits of each char, one byte per char.
        s.getBytes(0, s.length(), bytes, 0);

        ByteArrayInputStream input = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(input, output);

        return output.toByteArray();
    }

    public byte[] streamToBytes(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(input, output);

        return output.toByteArray();
    }

    public void copyStream(InputStream input, OutputStream output) throws IOException {
        final PushbackInputStream in = new PushbackInputStream(input);

        onStart(in, output);

        while (true) {
            try {
                int chunkSize = readChunkSize(in, output);

                int offset = 0;

                // Example: with chunk 10 and block 4, this loop copies 4 and 4 and the else branch
                // copies 2; with chunk 8 it copies one block here and the last block below. A
                // block size of zero never moves offset, so a positive chunk size loops forever.
                while (offset + getBlockSize() < chunkSize) {
                    copyBytes(in, output, getBlockSize());
                    getBlockSize();
                    offset += getBlockSize();
                }

                if (offset + getBlockSize() == chunkSize) {
                    copyBytes(in, output, getBlockSize());
                    offset += getBlockSize();
                } else {
                    copyBytes(in, output, chunkSize - offset);
                }

                onCycle(in, output);
            } catch (StreamExhaustedException e) {
                break;
            }
        }

        onFinish(in, output);
    }

    public void onStart(PushbackInputStream input, OutputStream output) throws IOException {
    }

    public void onCycle(PushbackInputStream input, OutputStream output) throws IOException {
    }

    public void onFinish(PushbackInputStream input, OutputStream output) throws IOException {
    }

    public void copyBytes(PushbackInputStream input, OutputStream output, int count)
            throws IOException {
        throw new StreamExhaustedException();
    }

    public abstract int getChunkSize();

    public abstract int getBlockSize();
}
