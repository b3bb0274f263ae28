/*
 * Holds the RSA public key and produces the pieces AppEncryptUtils relies on: random AES keys, the
 * IV and Base64 RSA encryption of request text; it also checks activation codes. initKey must run
 * before encrypt, since encrypt parses the stored key text on every call.
 */
package com.cynoria.android.utils

import android.util.Base64

import com.cynoria.android.BuildConfig

import gapp.season.encryptlib.SecretKeyGenerator

import unnamed.HashUtils
import unnamed.HexUtils
import unnamed.RsaCipherUtils

import java.security.SecureRandom

/**
 * 请求信息加密
 */
object AppRequestSecret {

    private var sRSAPublicKey: String? = null

    /**
     * One shared generator, used only by randomHex.
     */
    private val secureRandom = SecureRandom()

    /**
     * 设置 RSA 公钥
     */
    fun initKey(key: String?) {
        sRSAPublicKey = key
    }

    /**
     * 激活码校验
     */
    fun checkActivationCode(code: String?): Boolean {
        // Treats the last character as a check character over the rest. The first four digest
        // characters are read as hex (0–65535) and reduced modulo the 56-character alphabet.
        // Example: a prefix of "1f40" gives 8000, and 8000 % 56 = 48; indices 48–55 are the
        // digits, so the expected character is '2'. Codes of length 1 or less, short digests and
        // non-hex prefixes give false.
        return try {
            if (null == code || code.length <= 1) {
                false
            } else {
                val start = code.substring(0, code.length - 1)
                val validate = code[code.length - 1]
                val digest = HashUtils.hexDigest(start)
                if (digest == null || digest.length <= 8) {
                    false
                } else {
                    val result = digest.substring(0, 4)
                    //上面一行得到16进制数（ABCDEF0-9）
                    val hexInt = result.toInt(16)
                    val sourceString = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789"
                    val correctValidate = sourceString[hexInt % sourceString.length]
                    validate == correctValidate
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Only checks that the code has at least 20 characters; there is no check character.
     */
    fun checkActivationCodeNew(code: String?): Boolean =
        null != code && code.length >= 20

    /**
     * A null session id is rendered as "null" by the string template. Mixing in the time and 32
     * random bytes makes each call's key different, even for the same session.
     */
    fun generateKey(sessionId: String?): String =
        HashUtils.md5sha512("${sessionId}-${System.currentTimeMillis()}-${randomHex()}")

    private fun randomHex(): String {
        val bytes = ByteArray(32)
        secureRandom.nextBytes(bytes)
        return HexUtils.toHexStr(bytes)
    }

    /**
     * Returns the same value on every call, so all of AppEncryptUtils' AES operations share one
     * IV.
     */
    fun generateIv(): String = HexUtils.toHexStr("9I0fMA(GC#qGABC1".toByteArray())

    /**
     * 加密服务
     */
    fun encrypt(content: String?): String {
        return try {
            // Dev builds log only the plaintext length, never its content.
            if (BuildConfig.IS_DEV) LogUtils.i(
                "rsaEncryption before",
                "length=${content?.length}"
            )
            val publicKey = SecretKeyGenerator.getPublicKey(sRSAPublicKey)
            val bytes = RsaCipherUtils.encryptWithPublicKey(
                content?.toByteArray(),
                publicKey,
                null,
                "RSA/ECB/PKCS1Padding",
                117
            )
            // trim drops the trailing newline that Base64.DEFAULT appends, but any inner line
            // breaks remain.
            val base64 = Base64.encodeToString(bytes, Base64.DEFAULT).trim()
            if (BuildConfig.IS_DEV) LogUtils.i("rsaEncryption after", base64)
            base64
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

}
