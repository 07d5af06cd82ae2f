/*
 * Holds four player-control settings (scaling, TV restart button, timeshift, track label format)
 * as an immutable value and converts it to and from kotlinx.serialization formats under the names
 * allowScaling, tvRestartButtonEnabled, allowTimeshift and trackLabelFormat. Encoding goes through
 * the nested serializer's serialize, which opens a structure and lets write$Self emit only fields
 * that differ from their defaults. Decoding reads whichever elements appear, records each in a bit
 * mask, and passes mask and values to the mask-taking constructor, which gives each unseen field
 * its default. The defaults are false, false, true and the empty string, and they must match
 * across both masked constructors and write$Self, or values that are skipped on encoding will
 * decode differently.
 */
package tv.accedo.one.playercontrols.one;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class OnePlayerControlsProperties {

  /** If true, scaling of the player view is allowed. */
  public final boolean isScalingAllowed;

  /** If true, the TV restart button is enabled. */
  public final boolean isTvRestartButtonEnabled;

  /** If true, timeshift is allowed. */
  public final boolean isTimeshiftAllowed;

  /**
   * Format for track labels, empty by default; the four-argument constructor rejects null for it.
   */
  public final String trackLabelFormat;

  /**
   * Shared holder through which callers obtain the serializer with Companion.serializer().
   */
  public static final Companion Companion = new Companion(null);

  /**
   * Mask 15 sets bits 1, 2, 4 and 8, so every argument takes its default: scaling false, restart
   * button false, timeshift true, empty format; the passed false and null values are discarded.
   */
  public OnePlayerControlsProperties() {
    this(false, false, false, null, 15, null);
  }

  /**
   * Bit (1 << n) of seenMask says element n was present in the input. Example: input holding only
   * allowTimeshift=false gives mask 4, so timeshift is false and the other three fields get false,
   * false and "".
   */
  public OnePlayerControlsProperties(int seenMask, boolean isScalingAllowed, boolean isTvRestartButtonEnabled, boolean isTimeshiftAllowed, String trackLabelFormat, SerializationConstructorMarker serializationConstructorMarker) {
    // No field is required, so the missing-field check never fires.
    if ((seenMask & 0) != 0) {
      PluginExceptionsKt.throwMissingFieldException(seenMask, 0, OnePlayerControlsProperties.$serializer.INSTANCE.getDescriptor());
    }
    if ((seenMask & 1) == 0) {
      this.isScalingAllowed = false;
    } else {
      this.isScalingAllowed = isScalingAllowed;
    }
    if ((seenMask & 2) == 0) {
      this.isTvRestartButtonEnabled = false;
    } else {
      this.isTvRestartButtonEnabled = isTvRestartButtonEnabled;
    }
    // Timeshift is the only setting whose default is true, so absent input enables it.
    if ((seenMask & 4) == 0) {
      this.isTimeshiftAllowed = true;
    } else {
      this.isTimeshiftAllowed = isTimeshiftAllowed;
    }
    if ((seenMask & 8) == 0) {
      this.trackLabelFormat = "";
    } else {
      this.trackLabelFormat = trackLabelFormat;
    }
  }

  /**
   * Takes every value as given, with no defaults applied.
   */
  public OnePlayerControlsProperties(boolean isScalingAllowed, boolean isTvRestartButtonEnabled, boolean isTimeshiftAllowed, String trackLabelFormat) {
    Intrinsics.checkNotNullParameter(trackLabelFormat, "trackLabelFormat");
    this.isScalingAllowed = isScalingAllowed;
    this.isTvRestartButtonEnabled = isTvRestartButtonEnabled;
    this.isTimeshiftAllowed = isTimeshiftAllowed;
    this.trackLabelFormat = trackLabelFormat;
  }

  /** Uses the default value for every argument whose bit is set in the mask. */
  public OnePlayerControlsProperties(boolean isScalingAllowed, boolean isTvRestartButtonEnabled, boolean isTimeshiftAllowed, String trackLabelFormat, int defaultsMask, DefaultConstructorMarker defaultConstructorMarker) {
    // Example: mask 4 with isTimeshiftAllowed=false still yields true, because bit 4 replaces that
    // argument with its default.
    this((defaultsMask & 1) != 0 ? false : isScalingAllowed, (defaultsMask & 2) != 0 ? false : isTvRestartButtonEnabled, (defaultsMask & 4) != 0 ? true : isTimeshiftAllowed, (defaultsMask & 8) != 0 ? "" : trackLabelFormat);
  }

  public final String getTrackLabelFormat() {
    return this.trackLabelFormat;
  }

  public final boolean isScalingAllowed() {
    return this.isScalingAllowed;
  }

  public final boolean isTimeshiftAllowed() {
    return this.isTimeshiftAllowed;
  }

  public final boolean isTvRestartButtonEnabled() {
    return this.isTvRestartButtonEnabled;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof OnePlayerControlsProperties)) {
      return false;
    }
    OnePlayerControlsProperties onePlayerControlsProperties = (OnePlayerControlsProperties) obj;
    if (this.isScalingAllowed != onePlayerControlsProperties.isScalingAllowed) {
      return false;
    }
    if (this.isTvRestartButtonEnabled != onePlayerControlsProperties.isTvRestartButtonEnabled) {
      return false;
    }
    if (this.isTimeshiftAllowed != onePlayerControlsProperties.isTimeshiftAllowed) {
      return false;
    }
    // areEqual compares the formats by value and accepts null on either side.
    if (!Intrinsics.areEqual(this.trackLabelFormat, onePlayerControlsProperties.trackLabelFormat)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Booleans count as 1 or 0 and are folded with multiplier 31; e.g. (true, false, true, "")
    // gives ((1*31+0)*31+1)*31+0 = 29822.
    return ((((((this.isScalingAllowed ? 1 : 0) * 31) + (this.isTvRestartButtonEnabled ? 1 : 0)) * 31) + (this.isTimeshiftAllowed ? 1 : 0)) * 31) + this.trackLabelFormat.hashCode();
  }

  @Override
  public String toString() {
    return "OnePlayerControlsProperties(isScalingAllowed=" + this.isScalingAllowed + ", isTvRestartButtonEnabled=" + this.isTvRestartButtonEnabled + ", isTimeshiftAllowed=" + this.isTimeshiftAllowed + ", trackLabelFormat=" + this.trackLabelFormat + ")";
  }

  /** Writes only the fields that differ from their defaults, unless defaults are to be encoded. */
  public static final void write$Self$WebTVSDKLib_release(OnePlayerControlsProperties onePlayerControlsProperties, CompositeEncoder compositeEncoder, SerialDescriptor serialDescriptor) {
    // Each test compares against the same default the deserialization constructor applies, so an
    // omitted field decodes back to its current value.
    if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 0) || onePlayerControlsProperties.isScalingAllowed) {
      compositeEncoder.encodeBooleanElement(serialDescriptor, 0, onePlayerControlsProperties.isScalingAllowed);
    }
    if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 1) || onePlayerControlsProperties.isTvRestartButtonEnabled) {
      compositeEncoder.encodeBooleanElement(serialDescriptor, 1, onePlayerControlsProperties.isTvRestartButtonEnabled);
    }
    // Timeshift defaults to true, so it is written only when false.
    if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 2) || !onePlayerControlsProperties.isTimeshiftAllowed) {
      compositeEncoder.encodeBooleanElement(serialDescriptor, 2, onePlayerControlsProperties.isTimeshiftAllowed);
    }
    // The format is written only when it is not the empty default.
    if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || !Intrinsics.areEqual(onePlayerControlsProperties.trackLabelFormat, "")) {
      compositeEncoder.encodeStringElement(serialDescriptor, 3, onePlayerControlsProperties.trackLabelFormat);
    }
  }

  /**
   * One shared serializer whose descriptor fixes element indices 0 to 3; the encoder calls, the
   * decoder's index switch and the mask bits (1 << index) all depend on that order.
   */
  public static final class $serializer implements GeneratedSerializer<tv.accedo.one.playercontrols.one.OnePlayerControlsProperties> {
    public static final $serializer INSTANCE = new $serializer();
    private static final PluginGeneratedSerialDescriptor descriptor;

    static {
      // Element order here defines the indices, and the true flag marks each element optional, so
      // input may omit any of them.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.accedo.one.playercontrols.one.OnePlayerControlsProperties", INSTANCE, 4);
      serialDescriptor.addElement("allowScaling", true);
      serialDescriptor.addElement("tvRestartButtonEnabled", true);
      serialDescriptor.addElement("allowTimeshift", true);
      serialDescriptor.addElement("trackLabelFormat", true);
      descriptor = serialDescriptor;
    }

    private $serializer() {
    }

    @Override
    public KSerializer<?>[] childSerializers() {
      BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
      // Child serializers in descriptor index order: three booleans, then a string.
      return new KSerializer[]{booleanSerializer, booleanSerializer, booleanSerializer, StringSerializer.INSTANCE};
    }

    @Override
    public SerialDescriptor getDescriptor() {
      return descriptor;
    }

    @Override
    public KSerializer<?>[] typeParametersSerializers() {
      return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
    }

    @Override
    public void serialize(Encoder encoder, tv.accedo.one.playercontrols.one.OnePlayerControlsProperties onePlayerControlsProperties) {
      Intrinsics.checkNotNullParameter(encoder, "encoder");
      Intrinsics.checkNotNullParameter(onePlayerControlsProperties, "value");
      SerialDescriptor serialDescriptor = getDescriptor();
      // Everything is written between beginStructure and endStructure; write$Self decides which
      // elements appear.
      CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
      OnePlayerControlsProperties.write$Self$WebTVSDKLib_release(onePlayerControlsProperties, compositeEncoder, serialDescriptor);
      compositeEncoder.endStructure(serialDescriptor);
    }

    @Override
    public tv.accedo.one.playercontrols.one.OnePlayerControlsProperties deserialize(Decoder decoder) {
      int seenMask;
      boolean scalingAllowed;
      boolean timeshiftAllowed;
      boolean tvRestartButtonEnabled;
      String trackLabelFormat;
      Intrinsics.checkNotNullParameter(decoder, "decoder");
      SerialDescriptor serialDescriptor = getDescriptor();
      CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
      String readTrackLabelFormat = null;
      // A decoder that reports sequential decoding supplies all four elements in index order, so
      // every field is read and the mask is 15.
      if (compositeDecoder.decodeSequentially()) {
        boolean decodedScalingAllowed = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
        boolean decodedTvRestartButtonEnabled = compositeDecoder.decodeBooleanElement(serialDescriptor, 1);
        boolean decodedTimeshiftAllowed = compositeDecoder.decodeBooleanElement(serialDescriptor, 2);
        scalingAllowed = decodedScalingAllowed;
        trackLabelFormat = compositeDecoder.decodeStringElement(serialDescriptor, 3);
        timeshiftAllowed = decodedTimeshiftAllowed;
        tvRestartButtonEnabled = decodedTvRestartButtonEnabled;
        seenMask = 15;
      } else {
        boolean readMore = true;
        boolean readTimeshiftAllowed = false;
        boolean readTvRestartButtonEnabled = false;
        int readMask = 0;
        boolean readScalingAllowed = false;
        // Otherwise elements come in whatever order decodeElementIndex gives until it returns -1,
        // the end marker; a repeated element overwrites the earlier value and its bit simply stays
        // set.
        while (readMore) {
          int index = compositeDecoder.decodeElementIndex(serialDescriptor);
          if (index == -1) {
            readMore = false;
          } else if (index == 0) {
            readScalingAllowed = compositeDecoder.decodeBooleanElement(serialDescriptor, 0);
            readMask |= 1;
          } else if (index == 1) {
            readTvRestartButtonEnabled = compositeDecoder.decodeBooleanElement(serialDescriptor, 1);
            readMask |= 2;
          } else if (index == 2) {
            readTimeshiftAllowed = compositeDecoder.decodeBooleanElement(serialDescriptor, 2);
            readMask |= 4;
          } else if (index == 3) {
            readTrackLabelFormat = compositeDecoder.decodeStringElement(serialDescriptor, 3);
            readMask |= 8;
          } else {
            // Any index outside 0 to 3 aborts decoding.
            throw new UnknownFieldException(index);
          }
        }
        scalingAllowed = readScalingAllowed;
        timeshiftAllowed = readTimeshiftAllowed;
        tvRestartButtonEnabled = readTvRestartButtonEnabled;
        trackLabelFormat = readTrackLabelFormat;
        seenMask = readMask;
      }
      compositeDecoder.endStructure(serialDescriptor);
      // Locals for absent elements still hold false or null; the constructor ignores them because
      // their mask bits are clear, so an empty object (mask 0) gives false, false, true and "".
      return new OnePlayerControlsProperties(seenMask, scalingAllowed, tvRestartButtonEnabled, timeshiftAllowed, trackLabelFormat, null);
    }
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public final KSerializer<tv.accedo.one.playercontrols.one.OnePlayerControlsProperties> serializer() {
      return OnePlayerControlsProperties.$serializer.INSTANCE;
    }
  }
}
