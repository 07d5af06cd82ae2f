/*
 * Hands out one Json instance, built once, so every caller decodes with the same rules.
 */
package serialization

import kotlinx.serialization.json.Json

/**
 * The Json set-up shared by what stores or hands on serialized models: unknown keys (from a newer
 * server or an older file) are skipped.
 */
object JsonProvider {
    private val json = Json { ignoreUnknownKeys = true }

    @JvmStatic
    fun json(): Json = json
}
