/*
 * Turns Base64 text into bytes one block at a time under StreamCopier: each call reads up to four
 * characters, skipping line breaks before the first, drops trailing padding and writes the bytes
 * those characters carry.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;

/**
 * Decodes standard Base64 text ('=' padded, line breaks allowed) four characters at a time.
 */
public class Base64Decoder extends StreamCopier {
    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private final byte[] atom = new byte[4];

    @Override
    public int getChunkSize() {
        return 72;
    }

    @Override
    public int getBlockSize() {
        return 4;
    }

    @Override
    public void copyBytes(PushbackInputStream input, OutputStream output, int count) throws IOException {
        int c;
        do {
            c = input.read();
            if (c == -1) {
                throw new StreamExhaustedException();
            }
        } while (c == '\n' || c == '\r');
        atom[0] = (byte) c;
        // A negative count from readUpTo is treated as zero, leaving only the first character.
        int read = count > 1 ? readUpTo(input, atom, 1, count - 1) : 0;
        int length = 1 + Math.max(read, 0);
        // Padding is stripped but one character always remains; for example "QQ==" shrinks to
        // length 2.
        while (length > 1 && atom[length - 1] == '=') {
            length--;
        }
        int bits = 0;
        for (int i = 0; i < length; i++) {
            int value = ALPHABET.indexOf(atom[i]);
            if (value < 0) {
                throw new IOException("not a Base64 character: " + (char) atom[i]);
            }
            bits = bits << 6 | value;
        }
        // n characters carry n - 1 whole bytes, taken from the top of a 24-bit group.
        bits <<= 6 * (4 - length);
        for (int i = 0; i < length - 1; i++) {
            output.write(bits >> (16 - 8 * i) & 0xff);
        }
    }
}
