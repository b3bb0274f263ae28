/*
 * Sets up one RSA operation and runs it. The algorithm, mode, padding, key, input and encrypt flag
 * come from the CipherConfig base, and getOutputBytes joins them into a transformation string,
 * parses the key with RsaKeys and hands the work to RsaCipherUtils. The setters return this for
 * chaining, and nothing is computed until getOutputBytes is called, so fields can be changed and
 * the call repeated.
 */
package unnamed;

import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.crypto.spec.OAEPParameterSpec;

import gapp.season.encryptlib.RsaKeys;

/**
 * RSA cipher settings, by default RSA/ECB/PKCS1Padding, that encrypt or decrypt input with either
 * a public or private key.
 */
public class RsaCipher extends CipherConfig<RsaCipher> {
    /**
     * Padding and mode names go into the transformation as given; only a padding that contains
     * OAEP makes RsaCipherUtils build a parameter spec.
     */
    public static final String PADDING_OAEP = "OAEPPadding";
    public static final String PADDING_PKCS1 = "PKCS1Padding";
    public static final String PADDING_NONE = "NoPadding";

    public static final String MODE_ECB = "ECB";
    public static final String MODE_NONE = "NONE";

    /**
     * Passed to the OAEP spec built on each call; null unless set.
     */
    private byte[] pSource;
    /**
     * The default covers both directions, so decrypting with a private key needs
     * setUsePublicKey(false).
     */
    private boolean usePublicKey = true;

    public RsaCipher() {
        this.algorithm = "RSA";
        this.mode = MODE_ECB;
        this.padding = PADDING_PKCS1;
    }

    public RsaCipher setUsePublicKey(boolean usePublicKey) {
        this.usePublicKey = usePublicKey;
        return this;
    }

    /**
     * pSource only counts when the padding contains OAEP; for any other padding createOaepSpec
     * returns null and pSource is ignored.
     */
    public RsaCipher setPSource(byte[] pSource) {
        this.pSource = pSource;
        return this;
    }

    @Override
    public byte[] getOutputBytes() {
        byte[] out = null;

        try {
            // Built from the current fields on every call, for example "RSA/ECB/PKCS1Padding" with
            // the defaults.
            final String transformation = this.algorithm + "/" + this.mode + "/" + this.padding;
            // encrypt and usePublicKey together pick one of four paths; each parses key and builds
            // its OAEP spec from the transformation and pSource.
            if (isEncrypt) {
                if (usePublicKey) {
                    // The key is parsed again on every call, in whichever branch runs.
                    final RSAPublicKey publicKey = RsaKeys.getPublicKey(key);
                    final OAEPParameterSpec oaepParams = RsaCipherUtils.createOaepSpec(transformation, pSource);
                    // A block size of 0 lets RsaCipherUtils choose the largest block; for example,
                    // a 2048-bit key with PKCS1Padding encrypts 245 bytes per block.
                    out = RsaCipherUtils.encryptWithPublicKey(input, publicKey, oaepParams, transformation, 0);
                } else {
                    final RSAPrivateKey privateKey = RsaKeys.getPrivateKey(key);
                    final OAEPParameterSpec oaepParams = RsaCipherUtils.createOaepSpec(transformation, pSource);
                    out = RsaCipherUtils.encryptWithPrivateKey(input, privateKey, oaepParams, transformation, 0);
                }
            } else {
                if (usePublicKey) {
                    final RSAPublicKey publicKey = RsaKeys.getPublicKey(key);
                    final OAEPParameterSpec oaepParams = RsaCipherUtils.createOaepSpec(transformation, pSource);
                    // Decryption takes no block size, and RsaCipherUtils always uses full blocks
                    // the size of the modulus there.
                    out = RsaCipherUtils.decryptWithPublicKey(input, publicKey, oaepParams, transformation);
                } else {
                    final RSAPrivateKey privateKey = RsaKeys.getPrivateKey(key);
                    final OAEPParameterSpec oaepParams = RsaCipherUtils.createOaepSpec(transformation, pSource);
                    out = RsaCipherUtils.decryptWithPrivateKey(input, privateKey, oaepParams, transformation);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, and the method then returns null, so callers must check
            // for null.
            e.printStackTrace();
        }
        return out;
    }

    @NonNull
    @Override
    public String toString() {
        // PSource shows only its byte length, or -1 when unset; the bytes themselves are not
        // printed.
        return super.toString()
                + "\nPSource:"
                + (pSource != null ? pSource.length : -1)
                + "\nusePublicKey:"
                + usePublicKey;
    }
}
