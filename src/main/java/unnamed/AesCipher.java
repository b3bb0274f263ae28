/*
 * encrypt and decrypt each build a new Cipher for AES in CBC mode with PKCS5 padding. Each runs
 * over the whole input in one doFinal, using the key and IV bytes passed in.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC twin of DesCipher.
 */
public class AesCipher {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String ALGORITHM = "AES";

    private static String key;
    private static String iv;

    public static void setKey(String base64Key) {
        key = base64Key;
    }

    public static void setIv(String base64Iv) {
        iv = base64Iv;
    }

    /**
     * The key must be 16, 24 or 32 bytes and the IV 16, or init throws. Padding always adds 1 to
     * 16 bytes: 20 input bytes give 32, and exactly 16 also give 32.
     */
    public static byte[] encrypt(byte[] content, byte[] keyBytes, byte[] ivBytes) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM), new IvParameterSpec(ivBytes));
        return cipher.doFinal(content);
    }

    /**
     * The input must be a multiple of 16 bytes. A wrong key or IV usually ends in a
     * BadPaddingException from doFinal.
     */
    public static byte[] decrypt(byte[] content, byte[] keyBytes, byte[] ivBytes) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM), new IvParameterSpec(ivBytes));
        return cipher.doFinal(content);
    }
}
