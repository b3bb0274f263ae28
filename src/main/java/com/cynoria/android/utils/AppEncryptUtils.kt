/*
 * Bridges a Flutter method channel to request encryption: registering sets the AES parameters and
 * the RSA public key, then the channel's handler calls into this object. Two AES keys are kept,
 * the org key and the upload key. Each is freshly derived from the session id and sent to the
 * server as RSA-encrypted JSON with a timestamp. Later decryption or encryption uses whichever key
 * was generated last, together with the IV from AppRequestSecret.generateIv, and carries data as
 * Base64. Every public method catches exceptions and returns an empty string instead of throwing.
 */
package com.cynoria.android.utils

import android.util.Base64

import com.cynoria.android.handler.EncryptMethodHandler
import com.cynoria.android.runtime.UserManager

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

import unnamed.AesCipher
import unnamed.HashUtils
import unnamed.HexUtils

object AppEncryptUtils {

    /**
     * Hex AES key set by getOrgKey and read by getAuthPerUrl and decodeInfo; it stays null until
     * getOrgKey runs, and clean resets it.
     */
    private var mOrgKey: String? = null
    /**
     * Hex AES key set by generateCryptoRSA and read by generateCryptoAES and getFailedDevices; it
     * stays null until generateCryptoRSA runs, and clean resets it.
     */
    private var mUploadKey: String? = null

    private const val TAG = "AppEncryptUtils"

    private var encryptMethodChannel: MethodChannel? = null
    private const val ENCRYPT_CHANNEL = "com.cynoria.android/encrypt"

    /**
     * Sets the cipher parameters before the handler is attached, so calls arriving from Flutter
     * find them ready. A null messenger throws NullPointerException through the !! operator.
     */
    fun registerFlutter(binaryMessenger: BinaryMessenger?) {
        initEncryptUtil()
        encryptMethodChannel = MethodChannel(binaryMessenger!!, ENCRYPT_CHANNEL)
        encryptMethodChannel?.setMethodCallHandler(EncryptMethodHandler())
    }

    /**
     * Detaching the handler stops further calls from Flutter, but both keys survive until clean is
     * called.
     */
    fun unregisterFlutter() {
        encryptMethodChannel?.setMethodCallHandler(null)
        encryptMethodChannel = null
    }

    /**
     * Sets the default key and IV held by AesCipher, and stores the public key text that
     * AppRequestSecret.encrypt parses on every call.
     */
    private fun initEncryptUtil() {
        AesCipher.setKey("CpfoD5YLcmxcJoK549pmCQ==")
        AesCipher.setIv("7TUxKBkAO+iRHc6u")
        // RSA 加密服务密钥
        AppRequestSecret.initKey("MIIBIjANBgkqhkiG9w0RBQQXGJDSEZ1OGDVKGtMTDCEV95FcD2UClFHZdAPmgKgl0VaN0oHQi7gklKmGNyrqvc4f7kCA7HMcYwQaS8Xuec4SC/fvVWJJUrFqiti68D+Y81h/ihuEyYcMhueHXl0IXJUAGJhhdr0XrAX3feEIuA9RVUqdgvIzvLKWRwJ7KWLI+/vmf5KcYOecA0T21lBvRVlpxMk0/lSfyiAY75ModU+YBI/O+Ra+XNlpfnJFUMtIHy0p9FJcMsRho0RCNVSLZMs4mSO0+3sVORIWCYNYhewY7NLpKv22TcYLQmo3F5ENO4S5KDS8Fsi9U8WUzVvBhjEzS1ulIKU5ZNIxANKamdO3pX366iRKN3JNR/7vB9PJeiWAZBTK")
    }

    /**
     * Afterwards getAuthPerUrl, decodeInfo and getFailedDevices return "" until new keys are
     * generated.
     */
    fun clean() {
        mOrgKey = null
        mUploadKey = null
    }

    /**
     * 生成 OrgKey 并用 RSA 加密后返回
     */
    fun getOrgKey(): String {
        // The key is replaced before the try block, so even when RSA encryption fails and "" is
        // returned, later decryption uses this new key. The payload looks like
        // {"aes":"<key>","random":"<millis>"}.
        mOrgKey = AppRequestSecret.generateKey(UserManager.getSessionId())
        return try {
            val json = JSONObject()
            json.put("aes", mOrgKey)
            val rdm = System.currentTimeMillis()
            json.put("random", rdm.toString())
            val response = json.toString()
            AppRequestSecret.encrypt(response)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 用 OrgKey 解密内容
     */
    fun getAuthPerUrl(content: String?): String {
        // Returns "" both when no org key exists yet and when decryption throws, so callers cannot
        // tell these cases apart.
        if (null == mOrgKey) return ""
        return try {
            val iv = AppRequestSecret.generateIv()
            val orgKey = HexUtils.hexToBytes(mOrgKey!!)
            val ivHex = HexUtils.hexToBytes(iv)
            // String(bytes) decodes with the platform default charset, which is UTF-8 on Android.
            String(
                AesCipher.decrypt(
                    Base64.decode(content, Base64.DEFAULT),
                    orgKey,
                    ivHex
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 生成上传密钥并用 RSA 加密后返回
     */
    fun generateCryptoRSA(): String {
        // Same flow as getOrgKey, but the new key goes to mUploadKey, which generateCryptoAES and
        // getFailedDevices depend on.
        mUploadKey = AppRequestSecret.generateKey(UserManager.getSessionId())
        return try {
            val json = JSONObject()
            json.put("aes", mUploadKey)
            val rdm = System.currentTimeMillis()
            json.put("random", rdm.toString())
            val response = json.toString()
            AppRequestSecret.encrypt(response)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 用上传密钥进行 AES 加密
     */
    fun generateCryptoAES(data: String): String {
        return try {
            val iv = AppRequestSecret.generateIv()
            val bytes = AesCipher.encrypt(
                data.toByteArray(),
                HexUtils.hexToBytes(mUploadKey),
                HexUtils.hexToBytes(iv)
            )
            // Base64.DEFAULT wraps lines at 76 characters and appends a newline; this output is
            // not trimmed, unlike AppRequestSecret.encrypt.
            Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 基础加密服务
     */
    fun rsaEncryption(content: String?): String {
        // Delegates to AppRequestSecret.encrypt, which already returns "" on its own failures.
        return try {
            AppRequestSecret.encrypt(content)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取当前时间戳作为随机数
     */
    fun generateRandom(): String {
        return try {
            // Same millisecond form as the "random" field in the key payloads.
            val rdm = System.currentTimeMillis()
            rdm.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    }

    /**
     * 密码编码
     */
    fun hashPwd(pwd: String?): String {
        try {
            // Null or empty input returns "" without hashing.
            if (null == pwd || pwd.isEmpty()) return ""
            val md5_1 = HashUtils.md5(pwd)
            val md5_1Builder = StringBuilder(md5_1)
            val p1 = md5_1Builder[2]
            val p2 = md5_1Builder[8]
            val p3 = md5_1Builder[17]
            val p4 = md5_1Builder[27]

            // 交换第 2/8 位与第 17/27 位字符后再次 md5
            md5_1Builder.deleteCharAt(27)
            md5_1Builder.deleteCharAt(17)
            md5_1Builder.deleteCharAt(8)
            md5_1Builder.deleteCharAt(2)

            md5_1Builder.insert(2, p2)
            md5_1Builder.insert(8, p1)
            md5_1Builder.insert(17, p4)
            md5_1Builder.insert(27, p3)

            return HashUtils.md5(md5_1Builder.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 支付信息加密
     */
    fun getPayInfo(payInfo: Map<String, String>): String {
        // getValue throws NoSuchElementException for a missing key; because this happens outside
        // the private overload's try, it reaches the caller instead of becoming "".
        return getPayInfo(
            payInfo.getValue("type"), payInfo.getValue("name"),
            payInfo.getValue("idcard"), payInfo.getValue("account"),
            payInfo.getValue("phone"), payInfo.getValue("sms")
        )
    }

    /**
     * 支付信息加密
     */
    private fun getPayInfo(
        type: String, name: String, idCard: String,
        account: String, phone: String, sms: String
    ): String {
        return try {
            val json = JSONObject()
            // A non-numeric type throws NumberFormatException, which is caught, and "" is
            // returned. A valid type is written as a JSON number, while every other field stays a
            // string.
            val cardType = Integer.parseInt(type)
            json.put("type", cardType)
            json.put("name", name)
            json.put("idcard", idCard)
            json.put("account", account)
            json.put("phone", phone)
            json.put("sms", sms)
            val request = json.toString()
            AppRequestSecret.encrypt(request)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 用上传密钥解密，返回其中的 text 字段
     */
    fun getFailedDevices(content: String?): String {
        // Requires generateCryptoRSA to have run first. The decrypted text must be JSON with a
        // "text" field, otherwise a JSONException is thrown and "" is returned.
        if (null == mUploadKey) return ""
        return try {
            val iv = AppRequestSecret.generateIv()
            val keyBytes = HexUtils.hexToBytes(mUploadKey!!)
            val ivBytes = HexUtils.hexToBytes(iv)
            val plainText = String(
                AesCipher.decrypt(
                    Base64.decode(content, Base64.DEFAULT),
                    keyBytes,
                    ivBytes
                )
            )
            JSONObject(plainText).getString("text")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 解密服务
     */
    fun decodeInfo(content: String?): String {
        // Decrypts exactly as getAuthPerUrl does, with the org key and the same IV.
        if (null == mOrgKey) return ""
        return try {
            val iv = AppRequestSecret.generateIv()
            val keyBytes = HexUtils.hexToBytes(mOrgKey!!)
            val ivBytes = HexUtils.hexToBytes(iv)
            String(
                AesCipher.decrypt(
                    Base64.decode(content, Base64.DEFAULT),
                    keyBytes,
                    ivBytes
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
