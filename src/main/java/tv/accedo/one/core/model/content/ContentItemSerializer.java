/*
 * Converts ContentItem to and from kotlinx serialization as a free-form JSON object. Decoding
 * reads a whole JsonObject, turns it into a plain map with JsonConverter and wraps it in a new
 * ContentItem. Encoding writes the item's entries with a String-key map serializer whose values go
 * through AnySerializer.
 */
package tv.accedo.one.core.model.content;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.json.JsonObject;

import kotlin.jvm.internal.StringCompanionObject;

import app.device.AnySerializer;
import app.device.JsonConverter;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class ContentItemSerializer implements KSerializer<ContentItem> {
    /**
     * Descriptor named after ContentItem with zero elements, as the content's fields are not fixed
     * in the schema.
     */
    private static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("tv.accedo.one.core.model.content.ContentItem", null, 0);

    public static final ContentItemSerializer INSTANCE = new ContentItemSerializer();

    private ContentItemSerializer() {}

    @Override
    public SerialDescriptor getDescriptor() {
        return ContentItemSerializer.descriptor;
    }

    @Override
    public ContentItem deserialize(Decoder decoder) {
        // Input that is not a JSON object fails in decodeSerializableValue before any ContentItem
        // is built.
        return new ContentItem(JsonConverter.jsonElementToMap(decoder.decodeSerializableValue(JsonObject.Companion.serializer())));
    }

    @Override
    public void serialize(Encoder encoder, ContentItem contentItem) {
        // Written as a map of String keys to arbitrary values.
        BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), AnySerializer.INSTANCE).serialize(encoder, contentItem);
    }
}
