/*
 * Describes one event, named by the JSON key "event", whose properties each decode through
 * FieldDefinitionSerializer.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EventDefinition(
    @SerialName(value = "event")
    val eventName: String,
    val properties: @JvmSuppressWildcards Map<String, @Serializable(with=FieldDefinitionSerializer::class) FieldDefinition>,
)
