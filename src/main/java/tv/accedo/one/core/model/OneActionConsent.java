/*
 * Defines a OneAction with no fields whose serial name, and so its "kind" value in JSON, is
 * openPrivacyLawSettings. Its $serializer decodes an empty structure and rejects any element index
 * other than the end marker. Encoding writes only the opening and closing of the structure. The
 * Parcelable path writes one int and reads it back without using it, so each instance rebuilt from
 * a parcel or from JSON is a fresh object with no state.
 */
package tv.accedo.one.core.model;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import android.os.Parcel;
import android.os.Parcelable;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.SerializationConstructorMarker;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

@Serializable
public final class OneActionConsent extends OneAction {
    public static final OneActionConsent.Companion Companion = new OneActionConsent.Companion(null);
    public static final Parcelable.Creator<OneActionConsent> CREATOR = new OneActionConsent.Creator();

    public OneActionConsent() {
        super(null);
    }

    /**
     * deserialize calls this decoding constructor with mask 0. There are no serial fields, so no
     * bit is required and the missing-field check cannot throw.
     */
    public OneActionConsent(int seen1, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Only the base part is written, and it holds nothing, so the encoded object has no properties
     * of its own.
     */
    public static final void write$Self(OneActionConsent self, CompositeEncoder output, SerialDescriptor serialDesc) {
        OneAction.write$Self(self, output, serialDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This one int is the whole parcel payload. createFromParcel must read exactly one int to
        // keep the parcel position in step with any data that follows.
        out.writeInt(1);
    }

    public static final class $serializer implements GeneratedSerializer<OneActionConsent> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // The descriptor has zero elements. The discriminator annotation is pushed so that the
            // descriptor itself carries the "kind" setting.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("openPrivacyLawSettings",
                    INSTANCE, 0);
            serialDescriptor.pushClassAnnotation(new OneAction$Companion$annotationImpl$kotlinx_serialization_json_JsonClassDiscriminator$0("kind"));
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[0];
        }

        @Override
        public OneActionConsent deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            if (!compositeDecoder.decodeSequentially()) {
                // The loop body runs exactly once: i starts at 1 and becomes 0 after the first
                // pass. -1 is CompositeDecoder.DECODE_DONE; any other index means the input holds
                // a field this class does not declare.
                for (int i = 1; i != 0; i = 0) {
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    if (index != -1) {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            compositeDecoder.endStructure(descriptor);
            // Passes mask 0, meaning no fields were seen, which is the only valid state for this
            // class.
            return new OneActionConsent(0, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, OneActionConsent value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            OneActionConsent.write$Self(value, output, descriptor);
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Creates a new object on each call rather than returning a shared one.
         */
        public final OneActionConsent instance() {
            return new OneActionConsent();
        }

        public final KSerializer<OneActionConsent> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class Creator implements Parcelable.Creator<OneActionConsent> {

        @Override
        public final OneActionConsent createFromParcel(Parcel parcel) {
            // Consumes the int that writeToParcel wrote. Its value does not affect the result.
            parcel.readInt();
            return new OneActionConsent();
        }

        @Override
        public final OneActionConsent[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable arrays need.
            return new OneActionConsent[size];
        }
    }
}
