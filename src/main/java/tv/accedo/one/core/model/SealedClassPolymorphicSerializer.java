/*
 * Every member except getBaseClass delegates to the serializer the supplied function returns,
 * which is fetched again on each call. getBaseClass wraps the stored Java class as a KClass.
 * Because the class extends AbstractPolymorphicSerializer, the JSON format reads the discriminator
 * itself and then calls findPolymorphicSerializerOrNull with the subclass name.
 */
package tv.accedo.one.core.model;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.AbstractPolymorphicSerializer;

/**
 * The serializer of a sealed base class declared in Java (its companion's sealed-class serializer,
 * asked for on each use), for the base's {@code @Serializable(with)}. It stays a polymorphic
 * serializer, so that JSON picks the subclass by the class discriminator.
 */
public abstract class SealedClassPolymorphicSerializer<T> extends AbstractPolymorphicSerializer<T> {

    private final Class<T> baseClass;
    /**
     * Never invoked by the constructor, so building this serializer does not need the companion's
     * serializer yet.
     */
    private final Function0<KSerializer<T>> sealedSerializer;

    protected SealedClassPolymorphicSerializer(Class<T> baseClass, Function0<KSerializer<T>> sealedSerializer) {
        this.baseClass = baseClass;
        this.sealedSerializer = sealedSerializer;
    }

    private AbstractPolymorphicSerializer<T> sealed() {
        // The cast goes through Object because the function is typed as KSerializer. A serializer
        // that is not polymorphic would throw ClassCastException here.
        return (AbstractPolymorphicSerializer<T>) (Object) sealedSerializer.invoke();
    }

    @Override
    public KClass<T> getBaseClass() {
        // Built from the stored Java class on every call.
        return Reflection.getOrCreateKotlinClass(baseClass);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return sealed().getDescriptor();
    }

    @Override
    public DeserializationStrategy<T> findPolymorphicSerializerOrNull(CompositeDecoder decoder, String klassName) {
        return sealed().findPolymorphicSerializerOrNull(decoder, klassName);
    }

    @Override
    public SerializationStrategy<T> findPolymorphicSerializerOrNull(Encoder encoder, T value) {
        return sealed().findPolymorphicSerializerOrNull(encoder, value);
    }
}
