package api;

import ci.Json;
import ci.JsonKt;

import fi.MediaType;
import fi.RequestBody;

import lj.Converter;

import of.Intrinsics;

import xh.KSerializer;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public final MediaType mediaType;
    public final KSerializer<T> serializer;
    public final Json json;
    
    /**
     * The cast to KSerializer<T> is acceptable because the serializer is only used to encode
     * values, and a serializer for a supertype of T can encode them.
     */
    public JsonRequestBodyConverter(final KSerializer<? super T> serializer) {
        Intrinsics.f(serializer, "serializer");
        this.serializer = (KSerializer<T>) serializer;
        this.mediaType = MediaType.Companion.a("application/json");
        // Each converter builds its own Json instance from the shared configurator.
        this.json = JsonKt.b(null, JsonConfigurator.INSTANCE, 1, null);
    }
    
    @Override
    public RequestBody convert(final T value) {
        final Json json = this.json;
        // The body is always sent as application/json.
        return RequestBody.Companion.create(this.mediaType, json.d(this.serializer, value));
    }
}
