/*
 * Encrypts and decrypts data with DES in CBC mode with PKCS5 padding. One path works on strings:
 * setKey and setIv store a Base64 key and IV in shared static fields, and encryptString and
 * decryptString use them. setKey and setIv must be called first, and the last values set apply to
 * every caller. The byte-array methods instead take the raw key and IV on each call. The WithSpec
 * variants let the caller choose the transformation and parameter spec, but the key is still
 * labelled DES.
 */
package unnamed;

import android.util.Base64;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    public static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";
    public static final String ALGORITHM = "DES";

    /**
     * Stored as Base64 text and decoded again on each use, so a new key takes effect on the next
     * call.
     */
    public static void setKey(String base64Key) {
        key = base64Key;
    }

    public static void setIv(String base64Iv) {
        iv = base64Iv;
    }

    /**
     * Decoded on every call, not cached. A DES key must decode to 8 bytes or cipher.init fails.
     */
    private static byte[] getKeyBytes() {
        return Base64.decode(key, Base64.DEFAULT);
    }

    /**
     * The IV must decode to 8 bytes, one DES block, for IvParameterSpec to be accepted in CBC
     * mode.
     */
    private static byte[] getIvBytes() {
        return Base64.decode(iv, Base64.DEFAULT);
    }

    private static String key;
    private static String iv;

    // 加密字节数据–CBC模式
    public static byte[] encrypt(byte[] content, byte[] keyBytes, byte[] ivBytes)
            throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM),
                new IvParameterSpec(ivBytes));
        // PKCS5 padding always adds 1 to 8 bytes. A 5-byte input gives 8 bytes of output, and an
        // 8-byte input gives 16.
        return cipher.doFinal(content);
    }

    /**
     * 使用通用的方式加密字符串数据，算法和模式由外部指定
     *
     * @param content                资源数据
     * @param keyBytes               密钥
     * @param algorithmParameterSpec 算法参数
     * @param transformation         transformation
     * @return 加密后的数据
     * @throws Exception 异常
     */
    public static byte[] encryptWithSpec(byte[] content, byte[] keyBytes, AlgorithmParameterSpec algorithmParameterSpec,
                                         String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        // The key is always built as DES whatever transformation is passed, so the transformation
        // must name a DES cipher for init to accept it.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM), algorithmParameterSpec);
        return cipher.doFinal(content);
    }

    public static String encryptString(String content) throws Exception {
        // content.getBytes() uses the platform default charset. Base64.DEFAULT adds line breaks,
        // and trim removes only the leading and trailing ones.
        return Base64.encodeToString(encrypt(content.getBytes(), getKeyBytes(), getIvBytes()),
                Base64.DEFAULT).trim();
    }

    // 解密字节数据–CBC模式
    public static byte[] decrypt(byte[] content, byte[] keyBytes, byte[] ivBytes) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM), new IvParameterSpec(ivBytes));
        // doFinal throws if the padding does not check out, for example when the key or IV differs
        // from the one used to encrypt.
        return cipher.doFinal(content);
    }

    /**
     * 使用通用的方式解密数据，解密算法由外部指定
     *
     * @param content                原始数据
     * @param keyBytes               密钥
     * @param algorithmParameterSpec 算法参数
     * @param transformation         transformation
     * @return 解密后的数据
     * @throws Exception 异常
     */
    public static byte[] decryptWithSpec(byte[] content, byte[] keyBytes, AlgorithmParameterSpec algorithmParameterSpec,
                                         String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, ALGORITHM), algorithmParameterSpec);
        return cipher.doFinal(content);
    }

    public static String decryptString(String content) throws Exception {
        byte[] src = Base64.decode(content, Base64.DEFAULT);
        // Uses the platform default charset, matching the getBytes call in encryptString.
        return new String(decrypt(src, getKeyBytes(), getIvBytes()));
    }
}
