/*
 * XORs every byte from an offset to the end of an array with a key and reads the result as text.
 * decode uses UTF-8, and decodeWithKey uses the GameType's charset and starts just after the key's
 * index.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** Payload texts: bytes XORed with a one-byte key. */
public final class PayloadCodec {
    private PayloadCodec() {
    }

    /** UTF-8 text of data[offset..] XORed with key. */
    public static String decode(byte[] data, int key, int offset) {
        return new String(xor(data, key, offset), StandardCharsets.UTF_8);
    }

    /** The key sits at keyIndex; the text follows it, in the game's charset. */
    public static String decodeWithKey(byte[] data, byte key, int keyIndex, GameType gameType) {
        // The byte key is widened to int with its sign, but only its low eight bits reach the
        // result, so the output is the same as with the unsigned key.
        return new String(xor(data, key, keyIndex + 1), gameType.getCharset());
    }

    private static byte[] xor(byte[] data, int key, int offset) {
        // The length is data.length - offset: offset 3 of a 10-byte array gives 7 bytes, an offset
        // equal to the length gives an empty result, and a larger one throws
        // NegativeArraySizeException.
        byte[] out = new byte[data.length - offset];
        for (int i = 0; i < out.length; i++) {
            // The cast keeps the low eight bits: 0x41 ^ 0x20 gives 0x61.
            out[i] = (byte) (data[offset + i] ^ key);
        }
        return out;
    }
}
