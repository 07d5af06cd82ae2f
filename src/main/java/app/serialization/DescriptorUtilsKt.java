/*
 * Decides how a kotlinx.serialization JSON encoder or decoder should lay out a value.
 * resolveDescriptor unwraps contextual and inline descriptors until it reaches a concrete one.
 * selectWriteMode applies it to a map's key descriptor to decide whether the map is written as an
 * object, as a list, or rejected.
 */
package app.serialization;

import kotlinx.serialization.descriptors.PolymorphicKind;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.ContextAwareKt;
import kotlinx.serialization.descriptors.SerialKind;
import kotlinx.serialization.descriptors.StructureKind;

import java.util.Objects;

import kotlinx.serialization.json.Json;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.internal.JsonExceptionsKt;
import kotlinx.serialization.json.internal.WriteMode;

import kotlinx.serialization.modules.SerializersModule;

public final class DescriptorUtilsKt {
    public static final SerialDescriptor resolveDescriptor(SerialDescriptor serialDescriptor, SerializersModule serializersModule) {
        // A contextual descriptor is replaced by the one registered in the module and resolved
        // again, since that one may itself be contextual or inline; with nothing registered, it is
        // returned as is.
        if (Objects.equals(serialDescriptor.getKind(), SerialKind.CONTEXTUAL.INSTANCE)) {
            SerialDescriptor contextualDescriptor = ContextAwareKt.getContextualDescriptor(serializersModule, serialDescriptor);
            if (contextualDescriptor != null) {
                return resolveDescriptor(contextualDescriptor, serializersModule);
            }
            return serialDescriptor;
        } else if (serialDescriptor.isInline()) {
            // resolved through the first element descriptor
            return resolveDescriptor(serialDescriptor.getElementDescriptor(0), serializersModule);
        } else {
            return serialDescriptor;
        }
    }

    public static final WriteMode selectWriteMode(Json json, SerialDescriptor serialDescriptor) {
        SerialKind kind = serialDescriptor.getKind();
        if (kind instanceof PolymorphicKind) {
            return WriteMode.POLY_OBJ;
        }
        if (Objects.equals(kind, StructureKind.LIST.INSTANCE)) {
            return WriteMode.LIST;
        }
        if (!Objects.equals(kind, StructureKind.MAP.INSTANCE)) {
            return WriteMode.OBJ;
        }
        // maps are written as maps only when the key kind is primitive or enum
        SerialDescriptor resolveDescriptor = resolveDescriptor(serialDescriptor.getElementDescriptor(0), json.getSerializersModule());
        SerialKind kind2 = resolveDescriptor.getKind();
        // Example: a map keyed by String has a STRING key, which is a PrimitiveKind, so the result
        // is MAP; a key that is a data class has CLASS kind and goes on to the check below.
        if ((kind2 instanceof PrimitiveKind) || Objects.equals(kind2, SerialKind.ENUM.INSTANCE)) {
            return WriteMode.MAP;
        }
        // Structured keys are accepted only when the Json configuration allows them; otherwise the
        // exception names the resolved key descriptor.
        if (json.getConfiguration().getAllowStructuredMapKeys()) {
            return WriteMode.LIST;
        }
        throw JsonExceptionsKt.InvalidKeyKindException(resolveDescriptor);
    }
}
