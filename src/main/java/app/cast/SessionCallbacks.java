package app.cast;

import model.DeviceInfo;

/** Empty default callbacks; subclasses override the ones they need. */
public abstract class SessionCallbacks {

    /**
     * Every method here is a no-op, so a subclass can override only the events it needs.
     */
    public void onStatusChanged(int i, int i2) {
    }

    public void onDeviceChanged(int i, DeviceInfo device) {
    }

    public void onVersionChanged(int i) {
    }
}
