/*
 * Both views are built from one decoded JsonObject: once as a nested map, once as each namespace's
 * JSON text.
 */
package tv.accedo.one.core.model.config

import app.device.JsonConverter
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Reads the translations document, a JSON object of namespaces, into the values liquid reads and
 * the per-namespace JSON the translator loads; writes it back as the same object.
 */
object OneTranslationsSerializer : KSerializer<OneTranslations> {
    /**
     * Borrows JsonObject's descriptor, so the format sees a plain JSON object.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    override fun deserialize(decoder: Decoder): OneTranslations {
        val jsonObject = decoder.decodeSerializableValue(JsonObject.serializer())
        // For example, {"common":{"ok":"OK"}} stores the text {"ok":"OK"} under "common".
        @Suppress("UNCHECKED_CAST")
        return OneTranslations(
            translations = JsonConverter.toMap(jsonObject) as Map<String, Any>,
            jsonByNamespace = jsonObject.mapValues { it.value.toString() },
        )
    }

    /**
     * Only jsonByNamespace is written back, so the translations map is ignored. A namespace string
     * that is not valid JSON throws while parsing.
     */
    override fun serialize(encoder: Encoder, value: OneTranslations) {
        encoder.encodeSerializableValue(
            JsonObject.serializer(),
            JsonObject(value.jsonByNamespace.mapValues { Json.parseToJsonElement(it.value) as JsonElement }),
        )
    }
}
