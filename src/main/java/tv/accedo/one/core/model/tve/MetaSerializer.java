package tv.accedo.one.core.model.tve;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.AbstractPolymorphicSerializer;

/**
 * The serializer of {@link Meta} (its companion's sealed-class serializer), named in
 * {@code TveAuthResponse}'s {@code @Serializable(with)}, since Meta is declared in Java. It stays a
 * polymorphic serializer, so that JSON picks the subclass by the "type" field.
 */
public final class MetaSerializer extends AbstractPolymorphicSerializer<Meta> {

    private AbstractPolymorphicSerializer<Meta> sealed() {
        return (AbstractPolymorphicSerializer<Meta>) (Object) Meta.Companion.serializer();
    }

    @Override
    public KClass<Meta> getBaseClass() {
        return Reflection.getOrCreateKotlinClass(Meta.class);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return sealed().getDescriptor();
    }

    @Override
    public DeserializationStrategy<Meta> findPolymorphicSerializerOrNull(CompositeDecoder decoder, String klassName) {
        return sealed().findPolymorphicSerializerOrNull(decoder, klassName);
    }

    @Override
    public SerializationStrategy<Meta> findPolymorphicSerializerOrNull(Encoder encoder, Meta value) {
        return sealed().findPolymorphicSerializerOrNull(encoder, value);
    }
}
