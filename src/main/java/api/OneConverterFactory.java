/*
 * Retrofit converter factory that sends all JSON work through one OneParser. A request body of any
 * type gets a JsonRequestBodyConverter, with the serializer looked up from the reflected parameter
 * type. A response body is read in full as text and handed to a parsing function. If the declared
 * type is exactly the PageResponse class, the parser's fetchPage handles it. Any other type is
 * decoded with the parser's Json and a serializer for that type. The parser is the only state, and
 * every converter the factory creates shares it.
 */
package api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

import kotlin.jvm.JvmClassMappingKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import tv.accedo.one.core.model.components.complex.PageResponse;

import kotlin.reflect.KClass;

import kotlinx.serialization.SerializersKt;

public final class OneConverterFactory extends Converter.Factory {
    
    /**
     * Supplies the page parsing and also the Json instance used for every other response type.
     */
    public final OneParser oneParser;
    
    public OneConverterFactory(final OneParser oneParser) {
        super();
        Intrinsics.checkNotNullParameter(oneParser, "oneParser");
        this.oneParser = oneParser;
    }
    
    @Override
    public Converter<?, RequestBody> requestBodyConverter(final Type type, final Annotation[] parameterAnnotations, final Annotation[] methodAnnotations, final Retrofit retrofit) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(parameterAnnotations, "parameterAnnotations");
        Intrinsics.checkNotNullParameter(methodAnnotations, "methodAnnotations");
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        // The serializer is resolved here, when the converter is created, so every value it
        // encodes reuses it.
        return new JsonRequestBodyConverter<>(SerializersKt.serializer(type));
    }
    
    // Page responses go through the app's parser; any other type is decoded with its serializer.
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, final Annotation[] annotations, final Retrofit retrofit) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        Intrinsics.checkNotNullParameter(retrofit, "retrofit");
        final class ParsePage extends Lambda<PageResponse> implements Function1<String, PageResponse>
        {
            public ParsePage() {
                super(1);
            }
            
            @Override
            public final PageResponse invoke(final String it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return OneConverterFactory.getOneParser(OneConverterFactory.this).fetchPage(it);
            }
        }
        final class ParseAny extends Lambda<Object> implements Function1<String, Object>
        {
            public ParseAny() {
                super(1);
            }
            
            @Override
            public final Object invoke(final String it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Unlike the request side, the serializer is looked up again for every decoded
                // body.
                return OneConverterFactory.getOneParser(OneConverterFactory.this).getJson().decodeFromString(SerializersKt.serializer(type), it);
            }
        }
        // A method returning PageResponse takes the fetchPage path. One returning a List of
        // PageResponse has a parameterized type that does not equal the class, so it takes the
        // generic decode path.
        return this.matchesType(type, Reflection.getOrCreateKotlinClass(PageResponse.class)) ? this.createConverter(new ParsePage()) : this.createConverter(new ParseAny());
    }
    
    public static final OneParser getOneParser(final OneConverterFactory factory) {
        return factory.oneParser;
    }
    
    public static final Object parseResponseBody(final Function1 $action, final ResponseBody responseBody) throws java.io.IOException {
        Intrinsics.checkNotNullParameter($action, "$action");
        // Reads the whole body into one string before parsing. An I/O failure while reading
        // propagates as an IOException.
        return $action.invoke(responseBody.string());
    }
    
    // Reads the response body as a string and hands it to the given parser.
    public final <T> Converter<ResponseBody, T> createConverter(final Function1<? super String, ? extends T> function) {
        return responseBody -> (T) parseResponseBody(function, responseBody);
    }
    
    /**
     * This is plain equality between the reflected Type and the Java class, so only the exact raw
     * class matches. Subclasses and generic types do not.
     */
    public final boolean matchesType(final Type type, final KClass<?> kClass) {
        return Intrinsics.areEqual(type, JvmClassMappingKt.getJavaClass(kClass));
    }
}
