/*
 * Defines a OneAction with no fields, serial name LOGIN, that also implements
 * OneActionAuthenticate. JSON whose "kind" is LOGIN decodes to it. Its $serializer reads an empty
 * structure, rejects any element index other than the end marker, and writes nothing between the
 * start and end of the structure. Parcelling writes a single int that reading discards, so every
 * copy made from a parcel or from JSON is simply a new object.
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
public final class OneActionLogin extends OneAction implements OneActionAuthenticate {
    public static final OneActionLogin.Companion Companion = new OneActionLogin.Companion(null);
    public static final Parcelable.Creator<OneActionLogin> CREATOR = new OneActionLogin.Creator();

    public OneActionLogin() {
        super(null);
    }

    /**
     * deserialize calls this decoding constructor with mask 0. With no serial fields, no presence
     * bit is required, so the missing-field check cannot throw.
     */
    public OneActionLogin(int seen1, SerializationConstructorMarker serializationConstructorMarker) {
        super(seen1, serializationConstructorMarker);
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
        }
    }

    /**
     * Delegates to the base, which writes nothing, so a LOGIN action is encoded as an object with
     * no properties of its own.
     */
    public static final void write$Self(OneActionLogin self, CompositeEncoder output, SerialDescriptor serialDesc) {
        OneAction.write$Self(self, output, serialDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the single int the parcel holds. createFromParcel reads exactly one int to keep
        // the two sides in step.
        out.writeInt(1);
    }

    public static final class $serializer implements GeneratedSerializer<OneActionLogin> {
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            // Zero elements. LOGIN is the kind value that selects this class, and the pushed
            // annotation carries the "kind" discriminator on the descriptor.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("LOGIN", INSTANCE, 0);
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
        public OneActionLogin deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(descriptor);
            if (!compositeDecoder.decodeSequentially()) {
                // Runs exactly once, since i goes from 1 to 0. An index of -1
                // (CompositeDecoder.DECODE_DONE) ends the object; any other index is an undeclared
                // field and throws.
                for (int i = 1; i != 0; i = 0) {
                    int index = compositeDecoder.decodeElementIndex(descriptor);
                    if (index != -1) {
                        throw new UnknownFieldException(index);
                    }
                }
            }
            compositeDecoder.endStructure(descriptor);
            // Mask 0 records that no fields were seen, the only valid state for this class.
            return new OneActionLogin(0, null);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, OneActionLogin value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            OneActionLogin.write$Self(value, output, descriptor);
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
         * Returns a new OneActionLogin on each call, not a shared instance.
         */
        public final OneActionLogin instance() {
            return new OneActionLogin();
        }

        public final KSerializer<OneActionLogin> serializer() {
            return $serializer.INSTANCE;
        }
    }

    public static final class Creator implements Parcelable.Creator<OneActionLogin> {

        @Override
        public final OneActionLogin createFromParcel(Parcel parcel) {
            // Reads and discards the int that writeToParcel wrote.
            parcel.readInt();
            return new OneActionLogin();
        }

        @Override
        public final OneActionLogin[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcelable array support.
            return new OneActionLogin[size];
        }
    }
}
