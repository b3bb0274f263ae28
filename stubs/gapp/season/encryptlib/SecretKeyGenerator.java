// Stand-in for encryptlib's SecretKeyGenerator: an RSA public key from Base64 X.509 text.
package gapp.season.encryptlib;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.interfaces.RSAPublicKey;

public class SecretKeyGenerator {
    public static RSAPublicKey getPublicKey(String base64Key) throws GeneralSecurityException {
        return RsaKeys.getPublicKey(Base64.decode(base64Key, Base64.DEFAULT));
    }
}
