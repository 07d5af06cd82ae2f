/*
 * Converts FieldDefinition to and from JSON: decoding reads a JSON object, turns it into a map
 * through JsonConverter and wraps it; encoding writes the value as a string-to-string map.
 */
package tv.accedo.one.core.model.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonObject
import app.device.JsonConverter

internal object FieldDefinitionSerializer : KSerializer<FieldDefinition> {
    /**
     * The descriptor is named after FieldDefinition and declares no elements; the actual format
     * comes from the JSON object and map serializers.
     */
    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("tv.accedo.one.core.model.config.FieldDefinition")

    override fun deserialize(decoder: Decoder): FieldDefinition {
        // The JsonObject serializer works only with a JSON decoder, and input that is not a JSON
        // object fails here.
        val jsonObject = decoder.decodeSerializableValue(JsonObject.serializer())
        val map = JsonConverter.toMap(jsonObject) as Map<String, String>
        return FieldDefinition(map)
    }

    override fun serialize(
        encoder: Encoder,
        value: FieldDefinition,
    ) {
        MapSerializer(String.serializer(), String.serializer())
            .serialize(encoder, value)
    }
}
