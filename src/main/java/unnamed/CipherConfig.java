/*
 * Holds the settings and input of one cipher run (algorithm, direction, mode, padding, key, IV,
 * input) as public fields, filled through chainable setters that return the subclass type T.
 * Subclasses compute the result in getOutputBytes, and the text, hex and Base64 getters wrap it.
 * Decoding setters catch every failure, print it, null the field and keep the chain going, so a
 * bad value shows up later only as a null field. Output getters likewise print any exception and
 * return null.
 */
package unnamed;

import android.util.Base64;

public abstract class CipherConfig<T extends CipherConfig> {
    /** 알고리즘 */
    public String algorithm;
    /** 암호화(true) / 복호화(false) */
    public boolean isEncrypt = true;
    /** 운영 모드 */
    public String mode;
    /** 패딩 방식 */
    public String padding;
    /** 키 */
    public byte[] key;
    /** IV */
    public byte[] iv;

    /** 입력 */
    public byte[] input;

    public T setEncrypt() {
        this.isEncrypt = true;
        // The unchecked cast is correct only when T is the concrete subclass itself, which lets a
        // chain keep calling subclass methods.
        return (T) this;
    }

    public T setDecrypt() {
        this.isEncrypt = false;
        return (T) this;
    }

    public T setPadding(String padding) {
        this.padding = padding;
        return (T) this;
    }

    public T setMode(String mode) {
        this.mode = mode;
        return (T) this;
    }

    /**
     * Builds the result from the fields set above; the three output getters treat a null return as
     * no output.
     */
    public abstract byte[] getOutputBytes();

    public T setKey(byte[] key) {
        this.key = key;
        return (T) this;
    }

    public T setIv(byte[] iv) {
        this.iv = iv;
        return (T) this;
    }

    /**
     * A decode exception is printed and clears the field, so the output is null; the chain goes on.
     */
    public T setKeyFromBase16(String key) {
        try {
            this.key = HexUtils.hexToBytes(key);
        } catch (Exception e) {
            e.printStackTrace();
            this.key = null;
        }
        return (T)this;
    }

    /**
     * Same handling as setKeyFromBase16: any decode failure leaves iv null.
     */
    public T setIvFromBase16(String iv) {
        try {
            this.iv = HexUtils.hexToBytes(iv);
        } catch (Exception e) {
            e.printStackTrace();
            this.iv = null;
        }
        return (T)this;
    }

    public T setInputFromBase16(String input) {
        try {
            this.input = HexUtils.hexToBytes(input);
        } catch (Exception e) {
            e.printStackTrace();
            this.input = null;
        }
        return (T)this;
    }

    /**
     * Non-chaining form of setEncrypt and setDecrypt, taking the direction as a flag.
     */
    public void setEncryptFlag(boolean flag) {
        this.isEncrypt = flag;
    }

    public T setInputBytes(byte[] input) {
        this.input = input;
        return (T)this;
    }

    /**
     * A null charset means UTF-8; a null text or unknown charset is printed and clears input.
     */
    public T setInputText(String text, String charset) {
        try {
            if (charset == null) charset = "UTF-8";
            this.input = text.getBytes(charset);
        } catch (Exception e) {
            e.printStackTrace();
            this.input = null;
        }
        return (T)this;
    }

    /**
     * Bad Base64 is printed and clears key, like the hex setters.
     */
    public T setKeyFromBase64(String key) {
        try {
            this.key = Base64.decode(key, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            this.key = null;
        }
        return (T)this;
    }

    public T setIvFromBase64(String iv) {
        try {
            this.iv = Base64.decode(iv, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            this.iv = null;
        }
        return (T)this;
    }

    public T setInputFromBase64(String input) {
        try {
            this.input = Base64.decode(input, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            this.input = null;
        }
        return (T)this;
    }

    /**
     * A null charset means UTF-8; the result is null when getOutputBytes returns null or throws,
     * or when the charset is unknown.
     */
    public String getOutputText(String charset) {
        try {
            byte[] data = getOutputBytes();
            if (data != null) {
                if (charset == null) charset = "UTF-8";
                return new String(data, charset);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getOutputBase16() {
        try {
            byte[] data = getOutputBytes();
            if (data != null) {
                return HexUtils.toHexStr(data);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getOutputBase64() {
        try {
            byte[] data = getOutputBytes();
            if (data != null){
                // Base64.DEFAULT wraps long output in lines and ends it with a newline; trim drops
                // only the outer whitespace, so line breaks inside a long result stay.
                return Base64.encodeToString(data, Base64.DEFAULT).trim();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    @Override
    public String toString() {
        // Key, IV and input show only their lengths, with -1 for null so that a missing array is
        // told apart from an empty one (0).
        return "algorithm:" + algorithm + "/" + mode + "/" + padding + "\n"
                + "isEncrypt:" + isEncrypt + "\n"
                + "KeyBytes:" + (key ==null ? -1 : key.length) + "\n"
                + "IvBytes:" + (iv ==null ? -1 : iv.length)  + "\n"
                + "Data:" + (input == null ? -1 : input.length);
    }
}
