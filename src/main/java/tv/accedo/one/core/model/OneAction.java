/*
 * Abstract, parcelable root of the action types, whose JSON form names the concrete subtype in a
 * "kind" field. The static block builds a serializers module with a polymorphic default
 * deserializer. It also prepares a lazy holder for the sealed serializer that
 * OneAction$Companion$1 builds. Companion exposes both. The lazy uses PUBLICATION mode: concurrent
 * first calls may each build a serializer, but every caller receives the first value stored.
 */
package tv.accedo.one.core.model;

import kotlinx.serialization.encoding.CompositeEncoder;

import android.os.Parcelable;

import kotlinx.serialization.internal.SerializationConstructorMarker;

import kotlinx.serialization.json.JsonClassDiscriminator;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.serialization.modules.PolymorphicModuleBuilder;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.modules.SerializersModuleBuilder;

import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

import kotlinx.serialization.Serializable;

@JsonClassDiscriminator(discriminator = "kind")
@Serializable(with = OneActionSerializer.class)
public abstract class OneAction implements Parcelable {
    public static final OneAction.Companion Companion = new OneAction.Companion(null);
    private static final SerializersModule serializersModule;
    private static final Lazy<KSerializer<Object>> $cachedSerializer$delegate;

    static {
        // Unrecognised action kinds fall back to OneActionUnknown.
        SerializersModuleBuilder builder = new SerializersModuleBuilder();
        KClass baseClass = Reflection.getOrCreateKotlinClass(OneAction.class);
        // The null argument registers no serializer for the base class itself. Only the
        // deserializer fallback is set, and buildTo then copies it into builder.
        PolymorphicModuleBuilder polymorphicBuilder = new PolymorphicModuleBuilder<>(baseClass, null);
        polymorphicBuilder.defaultDeserializer(OneAction$Companion$serializersModule$1$1$1.INSTANCE);
        polymorphicBuilder.buildTo(builder);
        serializersModule = builder.build();
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, OneAction$Companion$1.INSTANCE);
    }

    protected OneAction() {
    }

    /**
     * Decoding constructor. The base has no serial fields, so the presence mask seen1 is not
     * consulted.
     */
    public OneAction(int seen1, SerializationConstructorMarker serializationConstructorMarker) {
    }

    public OneAction(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Writes nothing because the base declares no serial fields. Subclass write$Self methods call
     * it before writing their own fields.
     */
    public static final void write$Self(OneAction self, CompositeEncoder output, SerialDescriptor serialDesc) {
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private final KSerializer get$cachedSerializer() {
            return (KSerializer) OneAction.$cachedSerializer$delegate.getValue();
        }

        public final SerializersModule getSerializersModule() {
            return OneAction.serializersModule;
        }

        public final KSerializer<OneAction> serializer() {
            return get$cachedSerializer();
        }
    }
}
