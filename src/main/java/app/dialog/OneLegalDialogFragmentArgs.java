/*
 * Carries the single "mode" navigation argument of the legal dialog and converts it to and from a
 * Bundle under the key "mode". A missing key falls back to "DISPLAY", while a key that is present
 * with a null value is rejected with an exception, so a built instance always holds a non-null
 * mode.
 */
package app.dialog;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Navigation arguments of the legal dialog, holding its mode.
 */
public final class OneLegalDialogFragmentArgs implements NavArgs {

    public static final LegalDialogFragmentArgsCompanion Companion = new LegalDialogFragmentArgsCompanion(null);

    public final String mode;

    public OneLegalDialogFragmentArgs() {
        // Passes mask 1, so mode becomes "DISPLAY".
        this(null, 1, null);
    }

    public OneLegalDialogFragmentArgs(String mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.mode = mode;
    }

    public OneLegalDialogFragmentArgs(String mode, int mask, DefaultConstructorMarker marker) {
        // Bit 1 of mask substitutes "DISPLAY" for the passed mode; other bits are ignored.
        this((mask & 1) != 0 ? "DISPLAY" : mode);
    }

    public final String getMode() {
        return mode;
    }

    public static final OneLegalDialogFragmentArgs fromBundle(Bundle bundle) {
        // Delegates to the companion so callers can use the static form.
        return Companion.fromBundle(bundle);
    }

    public final Bundle toBundle() {
        // Writes the same key that fromBundle reads, so fromBundle(args.toBundle()) yields an
        // equal instance.
        Bundle args = new Bundle();
        args.putString("mode", mode);
        return args;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OneLegalDialogFragmentArgs)) return false;

        OneLegalDialogFragmentArgs args = (OneLegalDialogFragmentArgs) other;
        if (!Intrinsics.areEqual(mode, args.mode)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return mode.hashCode();
    }

    @Override
    public String toString() {
        return "OneLegalDialogFragmentArgs(mode=" + mode + ')';
    }

    public static final class LegalDialogFragmentArgsCompanion {
        public LegalDialogFragmentArgsCompanion() {
        }

        public LegalDialogFragmentArgsCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reads {@link OneLegalDialogFragmentArgs} from the given bundle, with mode defaulting to DISPLAY.
         *
         * @param bundle bundle holding the arguments
         * @return arguments read from the bundle
         */
        public final OneLegalDialogFragmentArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // The class loader is set before any read so the bundle unparcels its contents with
            // this class's loader.
            bundle.setClassLoader(OneLegalDialogFragmentArgs.class.getClassLoader());
            String mode;
            // An absent key and a key holding null are treated differently: a bundle without
            // "mode" gives DISPLAY, while putString("mode", null) makes this method throw.
            if (bundle.containsKey("mode")) {
                mode = bundle.getString("mode");
                if (mode != null) {
                    return new OneLegalDialogFragmentArgs(mode);
                } else {
                    throw new IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.");
                }
            } else {
                mode = "DISPLAY";
            }

            return new OneLegalDialogFragmentArgs(mode);
        }
    }
}
