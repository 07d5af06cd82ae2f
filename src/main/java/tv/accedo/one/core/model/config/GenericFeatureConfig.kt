/*
 * Serializable feature toggle, disabled by default, that keeps its properties as untyped JSON,
 * null when absent.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class GenericFeatureConfig(
    val enabled: Boolean = false,
    val key: String = "",
    val properties: JsonElement? = null,
)
