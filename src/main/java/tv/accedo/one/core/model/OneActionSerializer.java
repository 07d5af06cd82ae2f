package tv.accedo.one.core.model;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.AbstractPolymorphicSerializer;

/**
 * The serializer of {@link OneAction} (its companion's sealed-class serializer), named in its
 * {@code @Serializable(with)} so that Kotlin properties of the Java class reach it. It stays a
 * polymorphic serializer, so that JSON picks the subclass by the "kind" field.
 */
public final class OneActionSerializer extends AbstractPolymorphicSerializer<OneAction> {

    private AbstractPolymorphicSerializer<OneAction> sealed() {
        return (AbstractPolymorphicSerializer<OneAction>) OneAction.Companion.serializer();
    }

    @Override
    public KClass<OneAction> getBaseClass() {
        return Reflection.getOrCreateKotlinClass(OneAction.class);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return sealed().getDescriptor();
    }

    @Override
    public DeserializationStrategy<OneAction> findPolymorphicSerializerOrNull(CompositeDecoder decoder, String klassName) {
        return sealed().findPolymorphicSerializerOrNull(decoder, klassName);
    }

    @Override
    public SerializationStrategy<OneAction> findPolymorphicSerializerOrNull(Encoder encoder, OneAction value) {
        return sealed().findPolymorphicSerializerOrNull(encoder, value);
    }
}
