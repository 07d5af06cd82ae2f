package cast.controller;

import castmodel.DeviceListeners;

/**
 * Redraws the device name when the session reports a device change.
 */
public final class SessionCallback extends DeviceListeners.DeviceListener {
    public final ExpandedControllerActivity activity;

    public SessionCallback(ExpandedControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDeviceChanged() {
        ExpandedControllerActivity.refreshDeviceName(this.activity);
    }
}
