/*
 * Builds AES/CBC cipher streams whose 256-bit key is derived with PBKDF2 from a seed and a salt
 * string, and makes the random IV each file needs. Decryption works only with the same seed, hash
 * and IV that encryption used, so callers must keep the IV to read the data back.
 */
package securestorage

import java.io.InputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES streams for SecureFileStorage. The key is derived from the alias seed and the package hash,
 * so the same app reads back what it wrote; each file has its own random IV.
 */
object CipherFactory {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16

    /**
     * 16 bytes is the AES block size that CBC requires for its IV; a new SecureRandom fills it.
     */
    fun generateIv(): ByteArray = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }

    /**
     * The last padded block is written only when the returned stream is closed.
     */
    fun encrypt(aliasSeed: String, packageHash: String, iv: ByteArray, outputStream: OutputStream): CipherOutputStream =
        CipherOutputStream(outputStream, cipher(Cipher.ENCRYPT_MODE, aliasSeed, packageHash, iv))

    fun decrypt(aliasSeed: String, packageHash: String, iv: ByteArray, inputStream: InputStream): CipherInputStream =
        CipherInputStream(inputStream, cipher(Cipher.DECRYPT_MODE, aliasSeed, packageHash, iv))

    private fun cipher(mode: Int, aliasSeed: String, packageHash: String, iv: ByteArray): Cipher {
        val keySpec = PBEKeySpec(aliasSeed.toCharArray(), packageHash.toByteArray(), 1000, 256)
        val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(keySpec).encoded
        return Cipher.getInstance(TRANSFORMATION).apply {
            init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        }
    }
}
