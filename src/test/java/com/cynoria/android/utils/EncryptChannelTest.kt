/*
 * Drives the "encrypt" method channel of a Robolectric MainActivity as Dart would, and checks each
 * reply with keys the test holds itself. useTestKey gives the public half of a fresh RSA pair to
 * AppRequestSecret, so rsaDecrypt can open anything the channel seals under it with the private
 * half. AES keys that the channel reveals under RSA are then fed to aes, with a fixed IV, to seal
 * and open data in both directions. Every RSA-dependent call must come after useTestKey, as the
 * first assertion of the second test shows.
 */
package com.cynoria.android.utils

import android.util.Base64
import com.cynoria.android.MainActivity
import com.cynoria.android.call
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.security.KeyPairGenerator
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(RobolectricTestRunner::class)
class EncryptChannelTest {
    /**
     * The activity must be set up so that flutterEngine exists. Its dartExecutor carries every
     * call, and errors come back as strings such as "error -1", as the assertions show.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * JUnit builds a new instance for each test, so each test gets its own 2048-bit pair and must
     * install it again through useTestKey.
     */
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    /**
     * Sixteen bytes, one AES block. The round trips below only succeed if the app encrypts with
     * this same IV.
     */
    private val ivBytes = "9I0fMA(GC#qGABC1".toByteArray()

    private fun call(method: String, args: Any? = null) = activity.flutterEngine!!.dartExecutor.call("encrypt", method, args)

    /**
     * The public key's encoded form is X.509 SubjectPublicKeyInfo. NO_WRAP keeps the Base64 on one
     * line.
     */
    private fun useTestKey() = AppRequestSecret.initKey(Base64.encodeToString(keyPair.public.encoded, Base64.NO_WRAP))

    /** RSA/ECB/PKCS1Padding with the private key, 256-byte blocks. */
    private fun rsaDecrypt(b64: Any?): String {
        val data = Base64.decode(b64 as String, Base64.DEFAULT)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) }
        val out = ByteArrayOutputStream()
        for (off in data.indices step 256) out.write(cipher.doFinal(data, off, 256))
        return String(out.toByteArray())
    }

    private fun aes(mode: Int, hexKey: String, data: ByteArray): ByteArray =
        Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
            // The hex key is parsed two digits per byte. For example, 32 hex digits give 16 bytes,
            // an AES-128 key, and "0a" becomes 10.
            init(mode, SecretKeySpec(hexKey.chunked(2).map { it.toInt(16).toByte() }.toByteArray(), "AES"), IvParameterSpec(ivBytes))
        }.doFinal(data)

    @Test
    fun keysAreSentUnderRsaAndAesRoundTripsUnderThem() {
        useTestKey()
        // The reply is RSA ciphertext in Base64 that opens to JSON holding the upload key "aes"
        // and a millisecond value "random".
        val upload = JSONObject(rsaDecrypt(call("generateCryptoRSA")))
        val uploadKey = upload.getString("aes")
        assertTrue(uploadKey.matches(Regex("[0-9a-f]{32}")))
        assertTrue(upload.getString("random").toLong() <= System.currentTimeMillis())

        // The channel seals the JSON under the upload key it just revealed, as the next line
        // proves by opening it.
        val sealed = call("generateCryptoAES", """{"text":"dev-1"}""") as String
        assertEquals("""{"text":"dev-1"}""", String(aes(Cipher.DECRYPT_MODE, uploadKey, Base64.decode(sealed, Base64.DEFAULT))))
        // getFailedDevices opens the same kind of sealed ainfo and returns only its "text" field.
        assertEquals("dev-1", call("getFailedDevices", mapOf("ainfo" to sealed)))

        // getOrgKey reveals a second key for the opposite direction: here the test seals and the
        // app opens.
        val orgKey = JSONObject(rsaDecrypt(call("getOrgKey"))).getString("aes")
        val auth = """{"signUrl":"http://localhost/s","appId":"a1","appKey":"k1"}"""
        val ainfo = Base64.encodeToString(aes(Cipher.ENCRYPT_MODE, orgKey, auth.toByteArray()), Base64.DEFAULT)
        // decodeInfo returns the opened plaintext as it was, while getAuthPerUrl returns the same
        // fields as a map.
        assertEquals(auth, call("decodeInfo", mapOf("ainfo" to ainfo)))
        assertEquals(mapOf("signUrl" to "http://localhost/s", "appId" to "a1", "appKey" to "k1"),
            call("getAuthPerUrl", mapOf("ainfo" to ainfo)))
    }

    @Test
    fun rsaEncryptionAndPayInfoOpenWithThePrivateKey() {
        // The key literal set at registration is not a usable X.509 key: the reply is an error.
        assertEquals("error -1", call("rsaEncryption", "hi"))
        // The key is installed only after the error check above, because that check depends on the
        // key set at registration.
        useTestKey()
        // 317 characters, too long for one RSA block.
        val long = "x".repeat(117) + "y".repeat(200)
        assertEquals(long, rsaDecrypt(call("rsaEncryption", long)))

        val pay = mapOf("type" to "2", "name" to "n", "idcard" to "i", "account" to "a", "phone" to "p", "sms" to "s")
        val json = JSONObject(rsaDecrypt(call("getPayInfo", pay)))
        // "type" was sent as the string "2" but comes back as a JSON number.
        assertEquals(2, json.get("type"))
        assertEquals("n|i|a|p|s", listOf("name", "idcard", "account", "phone", "sms").joinToString("|") { json.getString(it) })
    }

    @Test
    fun hashPwdSwapsDigitsAndRandomIsMillis() {
        // md5("123456") = e10adc39..., with digits 2/8 and 17/27 swapped, md5 again.
        assertEquals("377baf4cf67cb10ff55883d528c82c8b", call("hashPwd", "123456"))
        // An empty password gets an error reply, not a hash.
        assertEquals("error -1", call("hashPwd", ""))
        // The app's clock under Robolectric may drift a few milliseconds from the test's.
        val millis = (call("generateRandom") as String).toLong()
        // One second of slack covers that drift.
        assertTrue(Math.abs(millis - System.currentTimeMillis()) < 1000)
    }
}
