/*
 * Subclass of zzbt passed along with the poster image in onCreate. Its zza() reruns the activity's
 * updateControls.
 */
package cast.controller;

import com.google.android.gms.internal.cast.zzbt;

public final class RefreshCallback extends zzbt {
    public final ExpandedControllerActivity activity;

    public RefreshCallback(ExpandedControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void zza() {
        ExpandedControllerActivity.refreshControls(this.activity);
    }
}
