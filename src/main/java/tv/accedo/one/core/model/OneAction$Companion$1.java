/*
 * Supplies the polymorphic serializer for the OneAction hierarchy as a no-argument function.
 * OneAction's lazy delegate calls it when serializer() is first requested. The resulting
 * SealedClassSerializer reads and writes the "kind" discriminator and chooses the subclass whose
 * serial name matches that value. OneActionUnknown is a singleton, so it is handled by an
 * ObjectSerializer rather than a class serializer.
 */
package tv.accedo.one.core.model;

import kotlinx.serialization.internal.ObjectSerializer;

import java.lang.annotation.Annotation;

import kotlinx.serialization.KSerializer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KClass;

import kotlinx.serialization.SealedClassSerializer;

/**
 * One shared INSTANCE. super(0) records an arity of zero, matching Function0.
 */
final class OneAction$Companion$1 extends Lambda<KSerializer<Object>> implements Function0<KSerializer<Object>> {
    public static final OneAction$Companion$1 INSTANCE = new OneAction$Companion$1();

    public OneAction$Companion$1() {
        super(0);
    }

    /**
     * The Kotlin subclasses' serializers are reached through their companions, which javac sees.
     * Each subclass in the list is paired by position with the serializer at the same index, so
     * the two lists must stay in the same order and be the same length.
     */
    @Override
    public final KSerializer<Object> invoke() {
        // OneActionConsent and OneActionLogin are reached through their $serializer INSTANCE
        // fields directly. The ObjectSerializer for OneActionUnknown is built here with its own
        // serial name and its own "kind" annotation. Each subclass's serial name, such as LOGIN or
        // openPrivacyLawSettings, is the kind value that selects it, so two subclasses cannot
        // share one. The last array gives the base class the same "kind" annotation.
        return new SealedClassSerializer<>("tv.accedo.one.core.model.OneAction", Reflection.getOrCreateKotlinClass(OneAction.class),
                new KClass[]{Reflection.getOrCreateKotlinClass(OneActionAddToFavorites.class), Reflection.getOrCreateKotlinClass(OneActionConsent.class),
                Reflection.getOrCreateKotlinClass(OneActionEmail.class), Reflection.getOrCreateKotlinClass(OneActionItemAction.class), Reflection.getOrCreateKotlinClass(OneActionLogin.class),
                Reflection.getOrCreateKotlinClass(OneActionNavigateExternalLink.class), Reflection.getOrCreateKotlinClass(OneActionNavigateInternal.class),
                Reflection.getOrCreateKotlinClass(OneActionNavigatePage.class), Reflection.getOrCreateKotlinClass(OneActionPlay.class), Reflection.getOrCreateKotlinClass(OneActionPurchase.class),
                Reflection.getOrCreateKotlinClass(OneActionRegister.class), Reflection.getOrCreateKotlinClass(OneActionRemoveFromFavorites.class),
                Reflection.getOrCreateKotlinClass(OneActionSearch.class), Reflection.getOrCreateKotlinClass(OneActionSecondScreenLogin.class), Reflection.getOrCreateKotlinClass(OneActionShare.class),
                Reflection.getOrCreateKotlinClass(OneActionUnknown.class)},
                new KSerializer[]{OneActionAddToFavorites.Companion.serializer(), OneActionConsent.$serializer.INSTANCE,
                OneActionEmail.Companion.serializer(), OneActionItemAction.Companion.serializer(),
                OneActionLogin.$serializer.INSTANCE, OneActionNavigateExternalLink.Companion.serializer(),
                OneActionNavigateInternal.Companion.serializer(), OneActionNavigatePage.Companion.serializer(),
                OneActionPlay.Companion.serializer(), OneActionPurchase.Companion.serializer(),
                OneActionRegister.Companion.serializer(), OneActionRemoveFromFavorites.Companion.serializer(),
                OneActionSearch.Companion.serializer(), OneActionSecondScreenLogin.Companion.serializer(),
                OneActionShare.Companion.serializer(),
                new ObjectSerializer("tv.accedo.one.core.model.OneActionUnknown", OneActionUnknown.INSTANCE,
                new Annotation[]{new OneAction$Companion$annotationImpl$kotlinx_serialization_json_JsonClassDiscriminator$0("kind")})},
                new Annotation[]{new OneAction$Companion$annotationImpl$kotlinx_serialization_json_JsonClassDiscriminator$0("kind")});
    }
}
