/*
 * Binds the generic sealed-class serializer to OneAction. The companion's serializer is fetched
 * through a method reference on each use, not at construction.
 */
package tv.accedo.one.core.model;

/**
 * The serializer of {@link OneAction}, named in its {@code @Serializable(with)} so that Kotlin
 * properties of the Java class reach it; JSON picks the subclass by the "kind" field.
 */
public final class OneActionSerializer extends SealedClassPolymorphicSerializer<OneAction> {

    public OneActionSerializer() {
        super(OneAction.class, OneAction.Companion::serializer);
    }
}
