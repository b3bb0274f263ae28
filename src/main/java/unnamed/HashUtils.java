/*
 * MD5 and SHA-512 digests of a string's UTF-8 bytes, given as lowercase hex through
 * HexUtils.toHexStr.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of UTF-8 text.
 */
public class HashUtils {

    /**
     * Takes a fresh MessageDigest on each call, so no digest state is shared between callers or
     * threads.
     */
    private static String digestHex(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return HexUtils.toHexStr(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** 32 hex digits. */
    public static String md5(String text) {
        return digestHex("MD5", text);
    }

    /** The MD5 hex digest, as md5. */
    public static String hexDigest(String text) {
        return md5(text);
    }

    /** md5 of the SHA-512 hex digest: 32 hex digits, i.e. a 16-byte key. */
    public static String md5sha512(String text) {
        // SHA-512 gives 64 bytes, which are 128 hex characters; MD5 then hashes those 128
        // characters as UTF-8 text, not the raw 64 bytes.
        return md5(digestHex("SHA-512", text));
    }
}
