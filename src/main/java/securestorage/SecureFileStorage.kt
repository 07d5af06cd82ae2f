/*
 * Saves each key's value as JSON, serialized through an ObjectOutputStream and encrypted into its
 * own file under the app's files directory, then reverses those steps on read. A file holds a
 * 16-byte IV in the clear, followed by the ciphertext. Both directions give CipherFactory the same
 * two values derived from the package name, along with that file's IV. read and write each hold
 * one shared Mutex and run on the IO dispatcher. When either one fails, it deletes the key's file.
 */
package securestorage

import android.content.Context
import app.device.StringExtensionsKt.encodeBase64
import app.device.StringExtensionsKt.md5Hex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream
import kotlinx.serialization.serializer
import app.logging.Logger
import serialization.JsonProvider
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import kotlin.reflect.KType

/**
 * Stores serialized objects in encrypted files, each file starting with its own IV.
 *
 * @param context The context that should be used to save the file.
 * @param folder The folder name where the files should be saved.
 */
public class SecureFileStorage @JvmOverloads constructor(
    context: Context, folder: String = "localCache",
) : PersistentStorage {

    /**
     * The folder sits under the app's private files directory and is created lazily by write.
     */
    private val folderPath: String = "${context.filesDir.absolutePath}/$folder"
    /**
     * Both values are derived only from the package name and passed to every encrypt and decrypt
     * call, so files decrypt only with the same package name.
     */
    private val aliasSeed: String = md5Hex("S${context.packageName}")
    private val packageHash: String = md5Hex(context.packageName)
    /**
     * Shared by read and write, so within this instance a read cannot overlap a write; exists and
     * remove do not take it.
     */
    private val mutex = Mutex()

    @Suppress("UNCHECKED_CAST")
    override suspend fun <T : Any> read(key: String, type: KType): T = mutex.withLock {
        return withContext(Dispatchers.IO) {
            val fileName: String = fileName(key)
            var inputStream: FileInputStream? = null
            var cipherInputStream: CipherInputStream? = null
            var objectInputStream: ObjectInputStream? = null
            try {
                Logger.t("READ '$type' from file '$folderPath/$fileName'")
                // The size 16 matches the IV bytes that write places at the start of the file.
                val iv = ByteArray(16)
                inputStream = FileInputStream(String.format("%s/%s", folderPath, fileName))
                inputStream.read(iv, 0, iv.size)
                // The cipher stream continues from the input stream's current position, just after
                // the IV.
                cipherInputStream = CipherFactory.decrypt(aliasSeed, packageHash, iv, inputStream)
                objectInputStream = ObjectInputStream(cipherInputStream)
                // The cast is unchecked, so the caller's type must match the type the value was
                // written with.
                return@withContext JsonProvider.json().decodeFromStream(serializer(type), objectInputStream) as T
            } catch (e: Exception) {
                Logger.w("Unable to READ '$type' from file '$folderPath/$fileName'. Deleting key.")
                // Any failure, including a missing file, deletes the entry and then rethrows as
                // PersistenceException.
                remove(key)
                throw PersistentStorage.PersistenceException(
                    message = "Saved object of type '$type' for key '$key' not found.",
                    cause = e
                )
            } finally {
                // Streams are closed from the outermost wrapper inward.
                closeStream(objectInputStream)
                closeStream(cipherInputStream)
                closeStream(inputStream)
            }
        }
    }

    override suspend fun write(key: String, value: Any, type: KType) = mutex.withLock {
        withContext(Dispatchers.IO) {
            val fileName: String = fileName(key)
            var outputStream: FileOutputStream? = null
            var cipherOutputStream: CipherOutputStream? = null
            var objectOutputStream: ObjectOutputStream? = null
            try {
                Logger.t("WRITE '$type' to file '$folderPath/$fileName'")

                File(folderPath).apply {
                    if (!exists()) mkdir()
                }
                // A fresh IV is made for each write and stored unencrypted ahead of the
                // ciphertext.
                val iv: ByteArray = CipherFactory.generateIv()
                // Opening without append mode truncates any earlier file for this key.
                outputStream = FileOutputStream(File(folderPath, fileName))
                outputStream.write(iv, 0, 16)
                cipherOutputStream = CipherFactory.encrypt(aliasSeed, packageHash, iv, outputStream)
                objectOutputStream = ObjectOutputStream(cipherOutputStream)
                JsonProvider.json().encodeToStream(serializer(type), value, objectOutputStream)
                outputStream.fd.sync()
            } catch (e: Exception) {
                Logger.e(e, "Unable to WRITE '$type' to file '$folderPath/$fileName'. Deleting key.")
                // Write failures are logged and the file removed, but the exception is not
                // rethrown to the caller.
                remove(key)
            } finally {
                closeStream(objectOutputStream)
                closeStream(cipherOutputStream)
                closeStream(outputStream)
            }
        }
    }

    override suspend fun exists(key: String): Boolean {
        return File(folderPath, fileName(key)).exists()
    }

    /**
     * Close errors are only logged, so every remaining stream in a finally block still gets
     * closed.
     */
    private fun closeStream(stream: Closeable?) = closeQuietly(stream)

    @Suppress("NOTHING_TO_INLINE")
    private inline fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    /**
     * Not suspending and takes no lock, so read and write can call it while already holding the
     * non-reentrant mutex.
     */
    fun remove(key: String) {
        val file = File(folderPath, fileName(key))
        if (file.exists()) file.delete()
    }

    /**
     * Maps a key to the name of the file that stores its value: its Base64 form, URL-safe and
     * unwrapped (flags 10 = URL_SAFE | NO_WRAP).
     */
    fun fileName(key: String): String {
        // The underscore prefix is added to the encoded key; for example, key "ab" becomes
        // "_YWI=".
        return "_${encodeBase64(key, 10)}"
    }
}
