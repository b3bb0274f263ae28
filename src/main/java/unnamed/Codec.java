/*
 * Separates feeding input from draining output, so callers alternate encode or decode with
 * available and read.
 */
package unnamed;

/**
 * Streaming codec: encode/decode take input, available/read hand out the result. A length of -1
 * marks end of input, after which the codec makes its trailing bytes available.
 */
public interface Codec {
    int available();

    int read(byte[] b, int off, int len);

    void encode(byte[] b, int off, int len);

    void decode(byte[] b, int off, int len);
}
