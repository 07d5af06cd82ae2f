package cast.controller;

import com.google.android.gms.internal.cast.t0_2;

/**
 * Refreshes the ad and mini controller views when called.
 */
public final class RefreshCallback extends t0_2 {
    public final ExpandedControllerActivity activity;

    public RefreshCallback(ExpandedControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        ExpandedControllerActivity.refreshControls(this.activity);
    }
}
