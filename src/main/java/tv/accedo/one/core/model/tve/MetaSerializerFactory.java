/*
 * Supplies Meta's serializer on first use: Meta's static block passes INSTANCE to LazyKt.lazy in
 * PUBLICATION mode, so invoke may run more than once under contention, but only one result is
 * kept. The built serializer covers MetaRedirect, MetaSecondScreen and MetaSuccess.
 */
package tv.accedo.one.core.model.tve;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

import kotlinx.serialization.SealedClassSerializer;

// Builds the sealed-class serializer for Meta and its subtypes.
final class MetaSerializerFactory extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final MetaSerializerFactory INSTANCE;

    static {
        INSTANCE = new MetaSerializerFactory();
    }

    public MetaSerializerFactory() {
        // Arity 0 matches Function0, a call with no arguments.
        super(0);
    }

    @Override
    public final KSerializer<Object> invoke() {
        // The subclass and serializer arrays are paired by position, so a new subtype must go at
        // the same index in both; the empty annotation array adds no class annotations.
        return new SealedClassSerializer<>("tv.accedo.one.core.model.tve.Meta", Reflection.getOrCreateKotlinClass(Meta.class), new KClass[]{Reflection.getOrCreateKotlinClass(MetaRedirect.class), Reflection.getOrCreateKotlinClass(MetaSecondScreen.class), Reflection.getOrCreateKotlinClass(MetaSuccess.class)}, new KSerializer[]{MetaRedirect.Companion.serializer(), MetaSecondScreen.Companion.serializer(), MetaSuccess.Companion.serializer()}, new Annotation[0]);
    }
}
