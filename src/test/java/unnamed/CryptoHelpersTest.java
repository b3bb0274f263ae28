/*
 * Tests the cipher helpers with known answers and round trips. An AES subclass of
 * BlockCipherTransform runs the JCE Cipher and records the transformation, parameter spec and
 * direction it was given, so tests can check what the chained setters produce. Further tests cover
 * DES string encryption, RSA block splitting and key direction, XOR helpers, and how
 * CodecOutputStream drives a Codec when writing and closing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoHelpersTest {

    /** AES through BlockCipherTransform, remembering what it was handed. */
    static class Aes extends BlockCipherTransform {
        /**
         * Set on every run, so each one overwrites the values from the previous run.
         */
        String transformation;
        AlgorithmParameterSpec spec;
        boolean decrypted;

        Aes() {
            super("AES");
        }

        private byte[] run(int mode, byte[] key, byte[] input, AlgorithmParameterSpec spec, String t) throws Exception {
            this.transformation = t;
            this.spec = spec;
            this.decrypted = mode == Cipher.DECRYPT_MODE;
            Cipher cipher = Cipher.getInstance(t);
            cipher.init(mode, new SecretKeySpec(key, "AES"), spec);
            return cipher.doFinal(input);
        }

        @Override
        public byte[] doEncrypt(byte[] key, byte[] input, AlgorithmParameterSpec spec, String t) throws Exception {
            return run(Cipher.ENCRYPT_MODE, key, input, spec, t);
        }

        @Override
        public byte[] doDecrypt(byte[] key, byte[] input, AlgorithmParameterSpec spec, String t) throws Exception {
            return run(Cipher.DECRYPT_MODE, key, input, spec, t);
        }
    }

    /**
     * Sixteen bytes, a valid AES-128 key and a full-length CBC IV.
     */
    private static final byte[] K16 = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);

    @Test
    public void desStringCipher() throws Exception {
        // The key and IV come from the same Base64 text. "hello" pads to one 8-byte DES block,
        // which shows as 12 Base64 characters.
        DesCipher.setKey("MTIzNDU2Nzg=");
        DesCipher.setIv("MTIzNDU2Nzg=");
        assertEquals("sxqYZRqwq+Q=", DesCipher.encryptString("hello"));
        assertEquals("hello", DesCipher.decryptString("sxqYZRqwq+Q="));
    }

    @Test
    public void settingsAndEncodings() {
        Aes aes = new Aes();
        aes.setInputText("hi", null);
        // Both the text input and the hex input produce the same two bytes, 0x68 0x69.
        assertArrayEquals(new byte[]{0x68, 0x69}, aes.input);
        aes.setInputFromBase16("6869");
        assertArrayEquals(new byte[]{0x68, 0x69}, aes.input);
        aes.setKeyFromBase64("MTIzNDU2Nzg=");
        assertEquals("12345678", new String(aes.key, StandardCharsets.UTF_8));

        aes.setKey(K16).setIv(K16).setInputText("hi", null);
        String b64 = aes.getOutputBase64();
        // "hi" pads to one 16-byte AES block. That is 22 Base64 characters plus two padding signs,
        // or 32 hex digits.
        assertTrue(b64.matches("[A-Za-z0-9+/]{22}=="));
        assertEquals(32, aes.getOutputBase16().length());
        assertEquals("hi", aes.setDecrypt().setInputFromBase64(b64).getOutputText(null));
        // Bad text gives no output, not the output of the earlier input or key.
        assertNull(aes.setInputFromBase64("x").getOutputText(null));
        assertNull(aes.setInputFromBase64(b64).setKeyFromBase16("zz").getOutputText(null));
    }

    @Test
    public void blockCipherModesAndRsa() throws Exception {
        Aes aes = new Aes();
        aes.setKey(K16).setIv(K16).setInputText("hi", null).getOutputBytes();
        // CBC with PKCS5Padding is the default, and it is given an IvParameterSpec built from the
        // IV.
        assertEquals("AES/CBC/PKCS5Padding", aes.transformation);
        assertTrue(aes.spec instanceof IvParameterSpec);
        String gcm = aes.setMode("GCM").setPadding("NoPadding").getOutputBase16();
        // In GCM mode the IV goes into a GCMParameterSpec with a 128-bit tag.
        assertEquals(128, ((GCMParameterSpec) aes.spec).getTLen());
        assertEquals("hi", aes.setDecrypt().setInputFromBase16(gcm).getOutputText(null));
        assertTrue(aes.decrypted);
        // ECB takes no IV.
        String ecb = aes.setEncrypt().setMode("ECB").setPadding("PKCS5Padding").setInputText("hi", null).getOutputBase16();
        assertNull(aes.spec);
        assertEquals("hi", aes.setDecrypt().setInputFromBase16(ecb).getOutputText(null));

        // Unset byte arrays print as -1, and the defaults are encryption with the public key.
        assertEquals("algorithm:RSA/ECB/PKCS1Padding\nisEncrypt:true\nKeyBytes:-1\nIvBytes:-1\nData:-1\nPSource:-1\nusePublicKey:true",
                new RsaCipher().toString());
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        byte[] pub = pair.getPublic().getEncoded();
        byte[] priv = pair.getPrivate().getEncoded();
        char[] text = new char[300];
        Arrays.fill(text, 'r');
        String longText = new String(text);
        // 300 bytes take three 117-byte blocks.
        byte[] sealed = new RsaCipher().setKey(pub).setInputText(longText, null).getOutputBytes();
        assertEquals(3 * 128, sealed.length);
        assertEquals(longText, new RsaCipher().setDecrypt().setUsePublicKey(false).setKey(priv)
                .setInputBytes(sealed).getOutputText(null));
        // Signed-style: private key in, public key out; and OAEP with a label.
        String signed = new RsaCipher().setUsePublicKey(false).setKey(priv).setInputText("hi", null).getOutputBase64();
        assertEquals("hi", new RsaCipher().setDecrypt().setKey(pub).setInputFromBase64(signed).getOutputText(null));
        byte[] label = {1, 2};
        // The same OAEP label must be set on both sides for decryption to succeed.
        String oaep = new RsaCipher().setPadding("OAEPPadding").setPSource(label).setKey(pub).setInputText("hi", null).getOutputBase64();
        assertEquals("hi", new RsaCipher().setPadding("OAEPPadding").setPSource(label).setDecrypt().setUsePublicKey(false)
                .setKey(priv).setInputFromBase64(oaep).getOutputText(null));
    }

    @Test
    public void xorHelpers() {
        // The shorter hex string is aligned at the right, so f is taken as 0f, and 0f XOR 0a = 05.
        assertEquals("05", XorUtil.xorHexStrings("f", "0a"));
        assertEquals("1", XorUtil.xorHexStrings("1g", "00"));
        // The shorter array is aligned to the right end. Only the last byte changes: 3 XOR 0xFF =
        // 0xFC. The leading 1 and 2 are copied unchanged.
        assertArrayEquals(new byte[]{1, 2, (byte) 0xFC}, XorUtil.xorByteArrays(new byte[]{1, 2, 3}, new byte[]{(byte) 0xFF}));
        assertArrayEquals(new byte[]{(byte) 0xF0}, XorUtil.xorByteArrayWithByte(new byte[]{0x0F}, (byte) 0xFF));
        assertNull(XorUtil.xorByteArrayWithByte(null, (byte) 1));
    }

    @Test
    public void codecOutputStreamFlushesTrailingBytesOnClose() throws IOException {
        List<String> events = new ArrayList<>();
        ByteArrayOutputStream pending = new ByteArrayOutputStream();
        // In this stub, a negative length marks the end of input. Encoding writes a trailing '!',
        // decoding throws, and read drains whatever is pending.
        Codec passThrough = new Codec() {
            public int available() { return pending.size(); }
            public int read(byte[] b, int off, int len) {
                System.arraycopy(pending.toByteArray(), 0, b, off, len);
                pending.reset();
                return len;
            }
            public void encode(byte[] b, int off, int len) {
                events.add("encode " + len);
                if (len < 0) pending.write('!'); else pending.write(b, off, len);
            }
            public void decode(byte[] b, int off, int len) {
                events.add("decode " + len);
                if (len < 0) throw new IllegalStateException("truncated");
            }
        };
        ByteArrayOutputStream sink = new ByteArrayOutputStream() {
            @Override public void close() { events.add("closed"); }
        };
        CodecOutputStream out = new CodecOutputStream(sink, passThrough, true);
        out.write("hi".getBytes(StandardCharsets.UTF_8));
        // The bad offset is rejected before the codec is reached, as no event is recorded for this
        // write.
        assertThrows(IndexOutOfBoundsException.class, () -> out.write(new byte[2], -1, 1));
        // close sends encode(-1), writes the trailing '!' drained from the codec, and then closes
        // the sink.
        out.close();
        assertEquals("hi!", sink.toString("UTF-8"));
        // With false the stream decodes. decode(-1) throws on close, yet the events show the sink
        // was still closed after it.
        assertThrows(IllegalStateException.class, new CodecOutputStream(sink, passThrough, false)::close);
        assertEquals(Arrays.asList("encode 2", "encode -1", "closed", "decode -1", "closed"), events);
    }
}
