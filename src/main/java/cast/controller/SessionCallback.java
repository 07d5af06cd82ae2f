/*
 * Cast device listener registered in onResume and removed in onPause. A change in the device name
 * reruns updateDeviceName, so the header shows the new name.
 */
package cast.controller;

import com.google.android.gms.cast.Cast;

public final class SessionCallback extends Cast.Listener {
    public final ExpandedControllerActivity activity;

    public SessionCallback(ExpandedControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeviceNameChanged() {
        ExpandedControllerActivity.refreshDeviceName(this.activity);
    }
}
