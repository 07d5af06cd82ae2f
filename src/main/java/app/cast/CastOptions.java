package app.cast;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.internal.cast.zzee;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Options used to configure casting.
 */
public class CastOptions extends AbstractSafeParcelable {

    /**
     * Builder class for CastOptions used to make building easier.
     */
    public static final class CastOptionsBuilder {

        /**
         * Defaults: applicationId null (stored as empty by CastOptions), no namespaces, default
         * launch options, discovery and session recovery on, analytics off.
         */
        public String applicationId;
        public boolean resumeSavedSession;
        public List supportedNamespaces = new ArrayList<>();
        public LaunchOptions launchOptions = new LaunchOptions();
        public boolean androidReceiverCompatible = true;
        /**
         * Stays null unless setCastMediaOptions is called, and each call replaces the earlier
         * value.
         */
        public zzee castMediaOptionsBuilder = null;
        public boolean enableDiscovery = true;
        public double volumeDeltaThreshold = 0.05f;
        public boolean enableAnalytics = false;
        public List disabledFeatures = new ArrayList<>();
        public boolean enableSessionRecovery = true;

        /**
         * Sets the receiver application id. The default value is {@code null}.
         *
         * @param applicationId the application id.
         */
        public CastOptionsBuilder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /**
         * Sets the {@link CastMediaOptions} to be used with this
         * {@link CastOptionsBuilder}. Without it, default media options are built.
         *
         * @return The Builder for set chaining.
         */
        public CastOptionsBuilder setCastMediaOptions(CastMediaOptions castMediaOptions) {
            this.castMediaOptionsBuilder = zzee.zzb(castMediaOptions);
            return this;
        }

        /**
         * Builds and returns a new CastOptions instance with the parameters supplied.
         */
        public CastOptions build() {
            // A null builder means setCastMediaOptions was never called, so default media options
            // are built here.
            CastMediaOptions options = (CastMediaOptions) (
                    castMediaOptionsBuilder != null ?
                    castMediaOptionsBuilder.zza() :
                    new CastMediaOptions.Builder().build());
            // This builder always passes false for reconnection service and remote control and 0
            // for discovery mode. Only the public constructor or a parcel can set them otherwise.
            return new CastOptions(
                    applicationId, supportedNamespaces, resumeSavedSession, launchOptions,
                    androidReceiverCompatible, options, enableDiscovery, volumeDeltaThreshold,
                    false, false, enableAnalytics, disabledFeatures, enableSessionRecovery, 0);
        }
    }

    public static final Parcelable.Creator<CastOptions> CREATOR = new CastOptionsCreator();

    public String applicationId;
    public final List supportedNamespaces;
    public boolean resumeSavedSession;

    public LaunchOptions launchOptions;

    public final boolean androidReceiverCompatible;
    public final CastMediaOptions castMediaOptions;
    public final boolean enableDiscovery;
    public final double volumeDeltaThreshold;
    public final boolean enableReconnectionService;
    public final boolean enableRemoteControl;
    public final boolean enableAnalytics;
    public final boolean enableSessionRecovery;
    public final int discoveryMode;
    public List disabledFeatures;

    /**
     * Null or empty applicationId becomes "", null namespaces become an empty list, and null
     * launch options become defaults. Media options and disabled features are kept as given, so
     * null stays null.
     */
    public CastOptions(
            String applicationId,
            List supportedNamespaces,
            boolean resumeSavedSession,
            LaunchOptions launchOptions,
            boolean androidReceiverCompatible,
            CastMediaOptions castMediaOptions,
            boolean enableDiscovery,
            double volumeDeltaThreshold,
            boolean enableReconnectionService,
            boolean enableRemoteControl,
            boolean enableAnalytics,
            List disabledFeatures,
            boolean enableSessionRecovery,
            int discoveryMode) {
        this.applicationId = TextUtils.isEmpty(applicationId) ? "" : applicationId;
        // Copies the namespaces into a new list sized to the input, so later changes to the
        // caller's list do not show here.
        this.supportedNamespaces = new ArrayList<>(supportedNamespaces == null ? 0 : supportedNamespaces.size());
        if (supportedNamespaces != null && supportedNamespaces.size() > 0) {
            this.supportedNamespaces.addAll(supportedNamespaces);
        }
        this.resumeSavedSession = resumeSavedSession;
        this.launchOptions = launchOptions == null ? new LaunchOptions() : launchOptions;
        this.androidReceiverCompatible = androidReceiverCompatible;
        this.castMediaOptions = castMediaOptions;
        this.enableDiscovery = enableDiscovery;
        this.volumeDeltaThreshold = volumeDeltaThreshold;
        this.enableReconnectionService = enableReconnectionService;
        this.enableRemoteControl = enableRemoteControl;
        this.enableAnalytics = enableAnalytics;
        this.disabledFeatures = disabledFeatures;
        this.enableSessionRecovery = enableSessionRecovery;
        this.discoveryMode = discoveryMode;
    }

    /** Gets the receiver application id; empty when none was set. */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Returns the supported namespaces as an unmodifiable list.
     */
    public List<String> getSupportedNamespaces() {
        // This is a read-only view; trying to modify it throws UnsupportedOperationException.
        return Collections.unmodifiableList(supportedNamespaces);
    }

    /**
     * Gets whether a saved session should be resumed.
     */
    public boolean getResumeSavedSession() {
        return resumeSavedSession;
    }

    /**
     * Gets the {@link LaunchOptions} for launching the Cast Receiver app.
     */
    public LaunchOptions getLaunchOptions() {
        return launchOptions;
    }

    /**
     * Gets whether Android receivers are supported.
     */
    public boolean getAndroidReceiverCompatible() {
        return androidReceiverCompatible;
    }

    /**
     * Gets the {@link CastMediaOptions} used with these CastOptions.
     */
    public CastMediaOptions getCastMediaOptions() {
        return castMediaOptions;
    }

    /**
     * Gets whether the discovery of Cast devices is enabled. By default, it is enabled.
     */
    public boolean getEnableDiscovery() {
        return enableDiscovery;
    }

    /**
     * Gets the volume delta threshold between successive volume updates to be sent.
     * The builder's default is 0.05.
     */
    @Deprecated
    public double getVolumeDeltaThreshold() {
        return volumeDeltaThreshold;
    }

    /**
     * Gets whether remote control is enabled.
     */
    public final boolean getEnableRemoteControl() {
        return enableRemoteControl;
    }

    /**
     * True when the discovery mode is 1.
     */
    public final boolean isDiscoveryEnabled() {
        // Reads discoveryMode, not enableDiscovery. Builder output always has mode 0, so this
        // returns false for it.
        return discoveryMode == 1;
    }

    public final List getDisabledFeatures() {
        return Collections.unmodifiableList(this.disabledFeatures);
    }

    public final boolean getEnableAnalytics() {
        return this.enableAnalytics;
    }

    public final boolean getEnableSessionRecovery() {
        return this.enableSessionRecovery;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Field ids 2 to 15 must match the cases in CastOptionsCreator, or parcels read values
        // into the wrong fields. The header is completed by finishObjectHeader, and the reader
        // uses it to find the object's end.
        int dataStart = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.getApplicationId(), false);
        SafeParcelWriter.writeStringList(parcel, 3, this.getSupportedNamespaces(), false);
        SafeParcelWriter.writeBoolean(parcel, 4, this.getResumeSavedSession());
        SafeParcelWriter.writeParcelable(parcel, 5, this.getLaunchOptions(), flags, false);
        SafeParcelWriter.writeBoolean(parcel, 6, this.getAndroidReceiverCompatible());
        SafeParcelWriter.writeParcelable(parcel, 7, this.getCastMediaOptions(), flags, false);
        SafeParcelWriter.writeBoolean(parcel, 8, this.getEnableDiscovery());
        SafeParcelWriter.writeDouble(parcel, 9, this.getVolumeDeltaThreshold());
        SafeParcelWriter.writeBoolean(parcel, 10, this.enableReconnectionService);
        SafeParcelWriter.writeBoolean(parcel, 11, this.enableRemoteControl);
        SafeParcelWriter.writeBoolean(parcel, 12, this.enableAnalytics);
        SafeParcelWriter.writeStringList(parcel, 13, Collections.unmodifiableList(this.disabledFeatures), false);
        SafeParcelWriter.writeBoolean(parcel, 14, this.enableSessionRecovery);
        SafeParcelWriter.writeInt(parcel, 15, this.discoveryMode);
        SafeParcelWriter.finishObjectHeader(parcel, dataStart);
    }
}
