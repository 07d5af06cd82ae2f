/*
 * Retrofit request converter that encodes a value with its serializer into a JSON string and wraps
 * the result as an application/json RequestBody.
 */
package api;

import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public final MediaType mediaType;
    public final KSerializer<T> serializer;
    public final Json json;
    
    public JsonRequestBodyConverter(final KSerializer<? super T> serializer) {
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        // The unchecked cast narrows the wildcard serializer to T, so that encodeToString accepts
        // values of T.
        this.serializer = (KSerializer<T>) serializer;
        this.mediaType = MediaType.Companion.get("application/json");
        // Each converter builds its own Json from the defaults, set up by the shared lenient
        // configurator.
        this.json = JsonKt.Json(Json.Default, JsonConfigurator.INSTANCE);
    }
    
    @Override
    public RequestBody convert(final T value) {
        final Json json = this.json;
        return RequestBody.Companion.create(this.mediaType, json.encodeToString(this.serializer, value));
    }
}
