/*
 * Default deserializer for OneAction subtypes. It ignores the class name it receives and always
 * returns OneActionUnknown's serializer, so wherever this module is consulted an unmatched kind
 * decodes to that singleton. INSTANCE is a one-argument function, hence super(1).
 */
package tv.accedo.one.core.model;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlinx.serialization.DeserializationStrategy;

final class OneAction$Companion$serializersModule$1$1$1 extends Lambda<DeserializationStrategy<? extends OneAction>>
        implements Function1<String, DeserializationStrategy<? extends OneAction>> {
    public static final OneAction$Companion$serializersModule$1$1$1 INSTANCE = new OneAction$Companion$serializersModule$1$1$1();

    public OneAction$Companion$serializersModule$1$1$1() {
        super(1);
    }

    @Override
    public final DeserializationStrategy<? extends OneAction> invoke(String className) {
        return OneActionUnknown.INSTANCE.serializer();
    }
}
