/*
 * Serializes Meta polymorphically by giving the shared sealed-class serializer the Java class and
 * its companion's serializer factory.
 */
package tv.accedo.one.core.model.tve;

import tv.accedo.one.core.model.SealedClassPolymorphicSerializer;

/**
 * The serializer of {@link Meta}, named in {@code TveAuthResponse}'s {@code @Serializable(with)},
 * since Meta is declared in Java; JSON picks the subclass by the "type" field.
 */
public final class MetaSerializer extends SealedClassPolymorphicSerializer<Meta> {

    public MetaSerializer() {
        super(Meta.class, Meta.Companion::serializer);
    }
}
