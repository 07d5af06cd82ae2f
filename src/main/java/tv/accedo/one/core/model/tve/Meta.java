package tv.accedo.one.core.model.tve;

import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.SerializationConstructorMarker;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;


/**
 * Sealed base for the Meta responses; the concrete shape is chosen by the polymorphic serializer,
 * {@link MetaSerializer}, by the "type" field.
 */
@Serializable(with = MetaSerializer.class)
public abstract class Meta {
    private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

    public static final class Companion {
        private Companion() {
        }

        private final KSerializer getCachedSerializer() {
            return (KSerializer)Meta.cachedSerializerDelegate.getValue();
        }

        public final KSerializer<Meta> serializer() {
            return this.getCachedSerializer();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion;

    static {
        Companion = new Companion(null);
        // Built on first use. PUBLICATION mode may let several threads build it at once, but every
        // caller gets the same single stored instance.
        cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, MetaSerializerFactory.INSTANCE);
    }

    /**
     * Protected, so only the subtypes in this package and their serializers can build one.
     */
    protected Meta() {
    }

    public static final void write$Self(Meta self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }

    public Meta(int seen0, SerializationConstructorMarker serializationConstructorMarker) {
    }

    public Meta(DefaultConstructorMarker marker) {
        this();
    }
}
