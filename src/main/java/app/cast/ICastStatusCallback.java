package app.cast;

import android.os.IInterface;

import remote.ObjectWrapper;

/**
 * Binder callback that takes int status changes and exposes an ObjectWrapper.
 */
public interface ICastStatusCallback extends IInterface {
    void onStatusChanged(int status);
    ObjectWrapper getStatusWrapper();
}
