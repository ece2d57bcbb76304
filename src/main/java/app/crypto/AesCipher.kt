/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and carries them as Base64 text. Both
 * methods read the system property named by KeyType.TMS, Base64-decode it and read it as UTF-8
 * before building the key. Each call reads the property again and creates a new Cipher, so calls
 * share no state.
 */
package app.crypto

import android.annotation.SuppressLint
import android.util.Base64
import app.util.FileLogger
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 키는 [type]과 관계없이 항상 TMS 시스템 속성에서 읽는다.
 * 디코딩한 값의 앞 16자를 KEY와 IV로 함께 쓴다.
 */
@SuppressLint("GetInstance")
class AesCipher
constructor(type: KeyType) {

    /**
     * 값 암호화
     */
    fun encrypt(target: String): String {

        val tmsKey = System.getProperty(KeyType.TMS.type)
        val tmsDecode = Base64.decode(tmsKey, Base64.NO_WRAP)
        val tmsDecodeStr = String(tmsDecode, Charsets.UTF_8)
        // Throws if the decoded text has fewer than 16 characters; 16 ASCII characters give 16
        // bytes, an AES-128 key.
        val tmsDecodeSub = tmsDecodeStr.substring(0, 16)
        val keySpec = SecretKeySpec(tmsDecodeSub.toByteArray(Charsets.UTF_8), "AES")
        val iv_key2 = IvParameterSpec(tmsDecodeSub.toByteArray(Charsets.UTF_8))
        val cipher = Cipher.getInstance(TRANSFORMATION)
        FileLogger.logVerbose("tmsDecode : $tmsDecode")
        FileLogger.logVerbose("keySpec : $keySpec")
        FileLogger.logVerbose("ivKey2 : $iv_key2")
        FileLogger.logVerbose("cipher : $cipher")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv_key2)

        val byteEncrypt = cipher.doFinal(target.toByteArray(StandardCharsets.UTF_8))
        // NO_WRAP keeps the Base64 output on one line.
        return String(android.util.Base64.encode(byteEncrypt, Base64.NO_WRAP), Charsets.UTF_8)
    }

    /**
     * 값 복호화
     */
    fun decrypt(target: String?): String {

        // DEFAULT decoding also accepts input containing line breaks.
        val secKey = Base64.decode(target, Base64.DEFAULT)

        val cipher = Cipher.getInstance(TRANSFORMATION)

        val tmsDecode = Base64.decode(System.getProperty(KeyType.TMS.type), Base64.NO_WRAP)

        val tmsDecodeStr = String(tmsDecode, Charsets.UTF_8).substring(0, 16)
        val iv_key2 = IvParameterSpec(tmsDecodeStr.toByteArray(Charsets.UTF_8))

        // The first three characters of TRANSFORMATION are "AES", the same algorithm name encrypt
        // uses.
        val keySpec2 = SecretKeySpec(
            tmsDecodeStr.toByteArray(Charsets.UTF_8),
            TRANSFORMATION.substring(0, 3)
        )

        cipher.init(Cipher.DECRYPT_MODE, keySpec2, iv_key2)

        // Throws when padding fails to verify, as with a different key or altered input.
        val byteEncrypt = cipher.doFinal(secKey)
        return String(byteEncrypt, StandardCharsets.UTF_8)
    }

    // Values are system property names, and only TMS is read here.
    enum class KeyType(val type: String) {
        UUID("hntEncKey"),
        TMS("tmsEncKey"),
        SEC("secEncKey")
    }
    companion object {
        /**
         * 연산자 `AES128 AES/CBC/PKCS5Padding`
         */
        const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    }
}
