/*
 * The four public entry points differ only in cipher mode and key type, and all of them go through
 * run. run sets up a new Cipher, picks the block size and joins the doFinal result of each block.
 * Decryption always uses the automatic block size.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * RSA block by block: input longer than one block is split, each block goes through doFinal and the
 * results are joined. A block size of 0 or less means the largest the key and padding allow.
 */
public class RsaCipherUtils {

    /** An OAEP spec (SHA-1, MGF1) carrying pSource, or null when the padding is not OAEP. */
    public static OAEPParameterSpec createOaepSpec(String transformation, byte[] pSource) {
        // The match ignores case, so a padding written as oaeppadding also counts.
        if (!transformation.toUpperCase().contains("OAEP")) {
            return null;
        }
        // Without pSource the library's default label is used; given bytes become the OAEP label.
        PSource source = pSource == null ? PSource.PSpecified.DEFAULT : new PSource.PSpecified(pSource);
        return new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, source);
    }

    public static byte[] encryptWithPublicKey(byte[] data, RSAPublicKey key, OAEPParameterSpec spec,
                                              String transformation, int blockSize) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, spec, transformation, blockSize);
    }

    public static byte[] encryptWithPrivateKey(byte[] data, RSAPrivateKey key, OAEPParameterSpec spec,
                                               String transformation, int blockSize) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key, spec, transformation, blockSize);
    }

    public static byte[] decryptWithPublicKey(byte[] data, RSAPublicKey key, OAEPParameterSpec spec,
                                              String transformation) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, spec, transformation, 0);
    }

    public static byte[] decryptWithPrivateKey(byte[] data, RSAPrivateKey key, OAEPParameterSpec spec,
                                               String transformation) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key, spec, transformation, 0);
    }

    private static byte[] run(int mode, byte[] data, Key key, OAEPParameterSpec spec,
                              String transformation, int blockSize) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        if (spec != null) {
            cipher.init(mode, key, spec);
        } else {
            cipher.init(mode, key);
        }
        if (blockSize <= 0) {
            // Ciphertext blocks are the modulus size; plaintext blocks lose the padding's overhead.
            int k = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
            String t = transformation.toUpperCase();
            // PKCS#1 v1.5 padding uses 11 bytes and OAEP with SHA-1 uses 2 × 20 + 2 = 42, so a
            // 256-byte modulus encrypts 245 or 214 bytes per block, and all 256 with NoPadding.
            int overhead = t.contains("OAEP") ? 42 : t.contains("NOPADDING") ? 0 : 11;
            blockSize = mode == Cipher.DECRYPT_MODE ? k : k - overhead;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: 500 bytes in 245-byte blocks run as 245, 245 and 10, giving three 256-byte
        // outputs, 768 bytes in all; empty data never calls doFinal and gives an empty array.
        // doFinal resets the cipher for the next block.
        for (int off = 0; off < data.length; off += blockSize) {
            out.write(cipher.doFinal(data, off, Math.min(blockSize, data.length - off)));
        }
        return out.toByteArray();
    }
}
