/*
 * Serializes untyped JSON-like values: booleans, numbers, strings, lists and string-keyed maps,
 * nested to any depth. Encoding picks an encoder call from the value's runtime type. Lists and
 * maps reuse INSTANCE as their element serializer, so nested structures recurse back through
 * serialize. Decoding reads a JsonElement and hands it to JsonConverter.toPlainValue to turn it
 * back into an untyped value.
 */
package app.device;

import java.util.List;
import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.json.JsonElement;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class AnySerializer implements KSerializer<Object> {
    /**
     * Shared instance; serialize passes it to ListSerializer and MapSerializer as the element
     * serializer.
     */
    public static final AnySerializer INSTANCE = new AnySerializer();

    public static final PluginGeneratedSerialDescriptor descriptor = new PluginGeneratedSerialDescriptor("kotlin.Any", null, 0);

    @Override
    public Object deserialize(Decoder decoder) {
        Object value;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // JsonElement.serializer() only works with a decoder from the Json format, so decoding
        // through another format fails here.
        value = JsonConverter.toPlainValue(decoder.decodeSerializableValue(JsonElement.Companion.serializer()));
        return value;
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(value, "value");
        // The checks run on the boxed runtime type, so an Integer is written with encodeInt and a
        // Long with encodeLong, with no widening between them.
        if (value instanceof Boolean) {
            encoder.encodeBoolean(((Boolean) value).booleanValue());
            return;
        }
        if (value instanceof Integer) {
            encoder.encodeInt(((Number) value).intValue());
            return;
        }
        if (value instanceof Float) {
            encoder.encodeFloat(((Number) value).floatValue());
            return;
        }
        if (value instanceof String) {
            encoder.encodeString((String) value);
            return;
        }
        if (value instanceof Long) {
            encoder.encodeLong(((Number) value).longValue());
            return;
        }
        if (value instanceof Double) {
            encoder.encodeDouble(((Number) value).doubleValue());
            return;
        }
        Map map = null;
        // Anything other than a Map or List is silently skipped and
        // nothing is encoded.
        if (!(value instanceof Map)) {
            if (value instanceof List) {
                // Every element is encoded by this serializer again, so a list may mix value types
                // and hold nested lists or maps.
                BuiltinSerializersKt.ListSerializer(INSTANCE).serialize(encoder, (List) value);
                return;
            }
            return;
        }
        AnySerializer anySerializer = INSTANCE;
        // Keys are written with the String serializer and values with this serializer, so a map's
        // values may be any supported type, including further maps.
        KSerializer stringSerializer = BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE);
        if (value instanceof Map) {
            map = (Map) value;
        }
        if (map == null) {
            return;
        }
        BuiltinSerializersKt.MapSerializer(stringSerializer, anySerializer).serialize(encoder, map);
    }
}
