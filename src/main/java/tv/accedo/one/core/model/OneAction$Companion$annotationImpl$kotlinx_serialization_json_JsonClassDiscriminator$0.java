/*
 * Represents a JsonClassDiscriminator annotation at run time with a chosen discriminator string.
 * This lets serial descriptors and serializers carry the "kind" setting as class annotations. It
 * equals any JsonClassDiscriminator whose discriminator string matches, and equal strings always
 * give equal hash codes.
 */
package tv.accedo.one.core.model;

import kotlinx.serialization.json.JsonClassDiscriminator;

import kotlin.jvm.internal.Intrinsics;

public final class OneAction$Companion$annotationImpl$kotlinx_serialization_json_JsonClassDiscriminator$0 implements JsonClassDiscriminator {
    private final String discriminator;

    public OneAction$Companion$annotationImpl$kotlinx_serialization_json_JsonClassDiscriminator$0(String discriminator) {
        this.discriminator = discriminator;
    }

    @Override
    public final Class annotationType() {
        return JsonClassDiscriminator.class;
    }

    @Override
    public final String discriminator() {
        return discriminator;
    }

    @Override
    public final boolean equals(Object other) {
        // Accepts any implementation of the annotation interface, not just this class, and
        // compares only the discriminator string.
        if (!(other instanceof JsonClassDiscriminator)) {
            return false;
        }
        JsonClassDiscriminator annotation = (JsonClassDiscriminator) other;
        if (!Intrinsics.areEqual(discriminator(), annotation.discriminator())) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return discriminator.hashCode() ^ 0x2a300764;
    }

    @Override
    public final String toString() {
        return "@kotlinx.serialization.json.JsonClassDiscriminator(discriminator=" + discriminator + ")";
    }
}
