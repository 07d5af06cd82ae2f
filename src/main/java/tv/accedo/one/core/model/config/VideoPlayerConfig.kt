/*
 * Serializable video-player settings; every field has a default, so an empty JSON object decodes
 * to a disabled player.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class VideoPlayerConfig(
    val enabled: Boolean = false,
    val key: String = "",
    val adsExtensions: List<String> = emptyList(),
    val properties: JsonElement? = null
)
