/*
 * Builds a cipher transformation string of the form algorithm/mode/padding from fields inherited
 * from CipherConfig, chooses a parameter spec to match the mode, and passes key, input and spec to
 * a subclass's doEncrypt or doDecrypt, depending on isEncrypt. A new instance starts in CBC mode
 * with PKCS5 padding. Any exception is printed and the method returns null.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

public abstract class BlockCipherTransform extends CipherConfig<BlockCipherTransform> {
    public static final String PKCS5_PADDING = "PKCS5Padding";
    public static final String NO_PADDING = "NoPadding";
    public static final String GCM_MODE = "GCM";
    public static final String CBC_MODE = "CBC";
    public static final String ECB_MODE = "ECB";

    public BlockCipherTransform(String algorithm) {
        this.algorithm = algorithm;
        this.mode = CBC_MODE;
        this.padding = PKCS5_PADDING;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] bytes = null;
        try {
            // With the constructor defaults and an algorithm of "AES", this yields
            // "AES/CBC/PKCS5Padding".
            String newTransform = this.algorithm + "/" + this.mode + "/" + this.padding;

            AlgorithmParameterSpec algorithmParameterSpec;
            if (GCM_MODE.equals(this.mode)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // GCM uses a 128-bit authentication tag with iv as the nonce; below KITKAT no
                    // spec is built and null is passed on.
                    algorithmParameterSpec = new GCMParameterSpec(128, this.iv);
                } else {
                    algorithmParameterSpec = null;
                }
            } else if (!TextUtils.isEmpty(this.mode) && !ECB_MODE.equals(this.mode)) {
                // Any other non-empty mode, such as CBC, takes iv directly as its initialisation
                // vector.
                algorithmParameterSpec = new IvParameterSpec(this.iv);
            } else {
                // An empty mode or ECB gets no parameter spec.
                algorithmParameterSpec = null;
            }
            byte[] result;
            if (this.isEncrypt) {
                result = this.doEncrypt(this.key, this.input, algorithmParameterSpec, newTransform);
            } else {
                result = this.doDecrypt(this.key, this.input, algorithmParameterSpec, newTransform);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, so the result is null.
        return bytes;
    }
    public abstract byte[] doEncrypt(byte[] key, byte[] input, AlgorithmParameterSpec spec, String transformation) throws Exception;
    public abstract byte[] doDecrypt(byte[] key, byte[] input, AlgorithmParameterSpec spec, String transformation) throws Exception;
}
