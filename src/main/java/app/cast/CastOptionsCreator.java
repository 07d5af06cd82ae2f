/*
 * Rebuilds a CastOptions from a parcel in the safe-parcel layout that CastOptions.writeToParcel
 * writes, matching fields by id rather than by position. Each field header carries an id, and the
 * loop dispatches on it into a local variable. Fields missing from the parcel keep their local
 * defaults (null, false, 0 or 0.0). For example, a parcel holding only ids 2 and 8 yields an
 * object whose other flags are all false and whose discovery mode is 0. The collected values then
 * go to the CastOptions constructor, which also fills in defaults for a missing application id,
 * namespace list and launch options.
 */
package app.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class CastOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's data ends, and the loop below reads up to it.
        int dataEnd = SafeParcelReader.validateObjectHeader(parcel);
        String applicationId = null;
        ArrayList<String> strings = null;
        LaunchOptions options = null;
        CastMediaOptions mediaOptions = null;
        ArrayList<String> disabledFeatures = null;
        double volumeDeltaThreshold = 0.0;
        boolean resumeSavedSession = false;
        boolean androidReceiverCompatible = false;
        boolean enableDiscovery = false;
        boolean enableRemoteControl = false;
        boolean enableReconnection = false;
        boolean enableAnalytics = false;
        boolean enableSessionRecovery = false;
        int discoveryMode = 0;
        // Each pass reads one field header and then consumes exactly that field's payload.
        while (parcel.dataPosition() < dataEnd) {
            int dataStart = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(dataStart)) {
                default:
                    // Unknown ids are skipped using the size in their header, so the fields after
                    // them still line up.
                    SafeParcelReader.skipUnknownField(parcel, dataStart);
                    break;
                case 2:
                    applicationId = SafeParcelReader.createString(parcel, dataStart);
                    break;
                case 3:
                    // Stays null if id 3 is absent, and the constructor then makes an empty
                    // namespace list.
                    strings = SafeParcelReader.createStringList(parcel, dataStart);
                    break;
                case 4:
                    resumeSavedSession = SafeParcelReader.readBoolean(parcel, dataStart);
                    break;
                case 5:
                    // If absent this stays null, and the constructor substitutes a new
                    // LaunchOptions.
                    options = SafeParcelReader.createParcelable(parcel, dataStart, LaunchOptions.CREATOR);
                    break;
                case 6:
                    androidReceiverCompatible = SafeParcelReader.readBoolean(parcel, dataStart);
                    break;
                case 7:
                    // Unlike launch options, a missing media options field reaches the object as
                    // null.
                    mediaOptions = SafeParcelReader.createParcelable(parcel, dataStart, CastMediaOptions.CREATOR);
                    break;
                case 8:
                    enableDiscovery = SafeParcelReader.readBoolean(parcel, dataStart);
                    break;
                case 9:
                    volumeDeltaThreshold = SafeParcelReader.readDouble(parcel, dataStart);
                    break;
                case 10:
                    enableReconnection = SafeParcelReader.readBoolean(parcel, dataStart);
                    break;
                case 11:
                    enableRemoteControl = SafeParcelReader.readBoolean(parcel, dataStart);
                    break;
                case 12:
                    enableAnalytics = SafeParcelReader.readBoolean(parcel, dataStart);
                    break;
                case 13:
                    // Stays null when id 13 is absent, and the constructor stores it unchanged.
                    disabledFeatures = SafeParcelReader.createStringList(parcel, dataStart);
                    break;
                case 14:
                    enableSessionRecovery = SafeParcelReader.readBoolean(parcel, dataStart);
                    break;
                case 15:
                    discoveryMode = SafeParcelReader.readInt(parcel, dataStart);
                    break;
            }
        }
        // Fails if reading stopped anywhere other than dataEnd.
        SafeParcelReader.ensureAtEnd(parcel, dataEnd);
        // Argument order must match the constructor's parameters, not the variable declarations
        // above.
        return new CastOptions(applicationId, strings, resumeSavedSession, options, androidReceiverCompatible, mediaOptions, enableDiscovery, volumeDeltaThreshold, enableReconnection, enableRemoteControl, enableAnalytics, disabledFeatures, enableSessionRecovery, discoveryMode);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array factory for the Parcelable.Creator contract, sized to the requested length.
        return new CastOptions[i];
    }
}
