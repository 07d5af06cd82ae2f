/*
 * Declares a suspending key-value store that needs each value's KType to write it and read it
 * back. The reified helpers supply that type from the call site.
 */
package securestorage

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Keeps serializable values under string keys across restarts.
 */
interface PersistentStorage {
    /**
     * @throws PersistenceException when nothing readable is stored under the key
     */
    suspend fun <T : Any> read(key: String, type: KType): T

    suspend fun write(key: String, value: Any, type: KType)

    suspend fun exists(key: String): Boolean

    class PersistenceException(message: String, cause: Throwable? = null) : Exception(message, cause)
}

/**
 * typeOf keeps generic arguments, so read<List<String>>(key) passes the full list type and not
 * just List.
 */
suspend inline fun <reified T : Any> PersistentStorage.read(key: String): T = read(key, typeOf<T>())

suspend inline fun <reified T : Any> PersistentStorage.write(key: String, value: T) = write(key, value, typeOf<T>())
