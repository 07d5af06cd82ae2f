/*
 * Holds the cast settings decoded with kotlinx.serialization; every field has a default, so
 * missing keys decode as disabled or empty.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable

@Serializable
data class Cast(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: Properties = Properties(),
) {
    @Serializable
    data class Properties(
        val appId: String = "",
        val channel: String = "",
        val orgHash: String = "",
        val apiHash: String = "",
        val introductionOverlayEnabled: Boolean = false,
    )
}
