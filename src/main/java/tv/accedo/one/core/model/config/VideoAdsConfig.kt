/*
 * Describes video-ad settings decoded with kotlinx.serialization; absent fields fall back to
 * defaults, which leave ads disabled.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class VideoAdsConfig(
    val enabled: Boolean = false,
    val key: String = "", // Can be either freewheel | imadai
    val properties: JsonElement? = null,
    val extensions: List<String> = emptyList(),
) {
    /**
     * Known values for key; nothing in this class enforces them.
     */
    companion object {
        const val KEY_FREEWHEEL = "freewheel"
        const val KEY_IMADAI = "imadai"
    }
}
