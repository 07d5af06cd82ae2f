package tv.accedo.one.core.model.config

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Analytics configuration.
 */
@Serializable
public data class AnalyticsConfig(
    /** Whether analytics is enabled */
    val enabled: Boolean = false,
    
    /** Analytics key */
    val key: String = "",
    
    /** Additional properties as JSON */
    val properties: JsonElement? = null,
    
    /** Event mappings */
    val events: Map<String, List<String>> = emptyMap(),
    
    /** Value overrides */
    val valueOverrides: Map<String, String> = emptyMap(),
    
    /** Event name overrides */
    val eventNameOverrides: Map<String, String> = emptyMap(),
    
    /** Custom events list */
    val customEvents: List<String> = emptyList()
)
