/*
 * Holds the Google Analytics settings, a tracking ID and an app name, and carries the
 * kotlinx.serialization support that turns them to and from a serial format. Both fields are
 * optional on input: a missing trackingID becomes an empty string and a missing appName becomes
 * the "{{ app.name }}" placeholder. The nested serializer records which elements it decoded in a
 * bit mask and hands that mask to the mask constructor. Encoding goes through writeSelf, which
 * leaves out fields that still hold their defaults. Element index 0 is trackingID and index 1 is
 * appName throughout, and bits 1 and 2 of every mask follow that same order.
 */
package tv.accedo.one.analytics.google;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

@Serializable
public final class GoogleAnalyticsProperties {
    /**
     * Exposes serializer() so callers can reach the generated serializer without naming the nested
     * class.
     */
    public static final Companion Companion = new Companion(null);
    public final String appName;
    public final String trackingID;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final KSerializer<GoogleAnalyticsProperties> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Called by deserialize: bit 1 of seen means trackingID was read and bit 2 means appName was
     * read. An unset bit picks that field's default and ignores the passed value, which is null in
     * that case. For input holding only appName, seen is 2, so trackingID becomes the empty
     * string.
     */
    public GoogleAnalyticsProperties(int seen, String trackingID, String appName, SerializationConstructorMarker serializationConstructorMarker) {
        // The required-field mask is 0, so no field is required and this check does not throw.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
        }
        if ((seen & 1) == 0) {
            this.trackingID = "";
        } else {
            this.trackingID = trackingID;
        }
        if ((seen & 2) == 0) {
            this.appName = "{{ app.name }}";
        } else {
            this.appName = appName;
        }
    }

    /**
     * Mask 3 sets both bits, so both fields take their defaults: an empty tracking ID and the
     * placeholder app name.
     */
    public GoogleAnalyticsProperties() {
        this(null, null, 3, null);
    }

    /**
     * A null argument throws here, which keeps both fields non-null for equals, hashCode and
     * writeSelf.
     */
    public GoogleAnalyticsProperties(String trackingID, String appName) {
        Intrinsics.checkNotNullParameter(trackingID, "trackingID");
        Intrinsics.checkNotNullParameter(appName, "appName");
        this.trackingID = trackingID;
        this.appName = appName;
    }

    /**
     * Each set bit in mask replaces the matching argument with its default, bit 1 for trackingID
     * and bit 2 for appName, so a defaulted argument may be passed as null.
     */
    public GoogleAnalyticsProperties(String trackingID, String appName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : trackingID, (mask & 2) != 0 ? "{{ app.name }}" : appName);
    }

    public final String getAppName() {
        return this.appName;
    }

    public final String getTrackingID() {
        return this.trackingID;
    }

    // Fields still holding their default value are only written when the format asks for defaults.
    public static final void writeSelf(GoogleAnalyticsProperties self, CompositeEncoder output, SerialDescriptor serialDesc) {
        // A field is written when the format asks for defaults or when it differs from its
        // default. Otherwise a tracking ID of "" is omitted, and deserialize restores it.
        if (output.shouldEncodeElementDefault(serialDesc, 0) || !Intrinsics.areEqual(self.trackingID, "")) {
            output.encodeStringElement(serialDesc, 0, self.trackingID);
        }
        // The same rule applies to appName, compared against the placeholder default.
        if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(self.appName, "{{ app.name }}")) {
            output.encodeStringElement(serialDesc, 1, self.appName);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GoogleAnalyticsProperties)) {
            return false;
        }
        GoogleAnalyticsProperties googleAnalyticsProperties = (GoogleAnalyticsProperties) other;
        if (!Intrinsics.areEqual(this.trackingID, googleAnalyticsProperties.trackingID)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appName, googleAnalyticsProperties.appName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two fields with the multiplier 31, consistent with equals, which compares
        // the same two fields.
        return (this.trackingID.hashCode() * 31) + this.appName.hashCode();
    }

    @Override
    public String toString() {
        return "GoogleAnalyticsProperties(trackingID=" + this.trackingID + ", appName=" + this.appName + ")";
    }

    public static final class $serializer implements GeneratedSerializer<GoogleAnalyticsProperties> {
        /**
         * Built once in the static block and shared by every call. Its element order fixes the
         * indices used by writeSelf and deserialize.
         */
        private static final PluginGeneratedSerialDescriptor descriptor;
        public static final $serializer INSTANCE = new $serializer();

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("tv.accedo.one.analytics.google.GoogleAnalyticsProperties", INSTANCE, 2);
            // The true flag marks each element optional, which is why a missing field is not an
            // error.
            pluginGeneratedSerialDescriptor.addElement("trackingID", true);
            pluginGeneratedSerialDescriptor.addElement("appName", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // One string serializer per element, in element order.
            KSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer};
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }

        @Override
        public GoogleAnalyticsProperties deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDesc);
            String trackingID;
            String appName;
            int seen;
            // When the decoder reads elements in order, both strings are read by index and seen is
            // set to 3 with no loop.
            if (compositeDecoder.decodeSequentially()) {
                trackingID = compositeDecoder.decodeStringElement(serialDesc, 0);
                appName = compositeDecoder.decodeStringElement(serialDesc, 1);
                seen = 3;
            } else {
                trackingID = null;
                appName = null;
                seen = 0;
                boolean reading = true;
                while (reading) {
                    // Reads element indices in whatever order the input holds them, until -1 marks
                    // the end. Each field found sets its bit in seen.
                    int index = compositeDecoder.decodeElementIndex(serialDesc);
                    if (index != -1) {
                        if (index == 0) {
                            trackingID = compositeDecoder.decodeStringElement(serialDesc, 0);
                            seen |= 1;
                        } else {
                            if (index != 1) {
                                // Any index other than 0 or 1 is rejected rather than skipped.
                                throw new UnknownFieldException(index);
                            }
                            appName = compositeDecoder.decodeStringElement(serialDesc, 1);
                            seen |= 2;
                        }
                    } else {
                        reading = false;
                    }
                }
            }
            // endStructure comes after the last element is read. The constructor then fills in
            // defaults for any bits left unset in seen.
            compositeDecoder.endStructure(serialDesc);
            return new GoogleAnalyticsProperties(seen, trackingID, appName, null);
        }

        @Override
        public void serialize(Encoder encoder, GoogleAnalyticsProperties value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDesc);
            // writeSelf does the per-field work between beginStructure and endStructure, so the
            // default-skipping rule applies to every serialize call.
            GoogleAnalyticsProperties.writeSelf(value, compositeEncoder, serialDesc);
            compositeEncoder.endStructure(serialDesc);
        }
    }
}
