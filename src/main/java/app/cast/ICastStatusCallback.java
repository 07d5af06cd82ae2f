package app.cast;

import android.os.IInterface;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder callback that takes int status changes and exposes an IObjectWrapper.
 */
public interface ICastStatusCallback extends IInterface {
    void onStatusChanged(int status);
    IObjectWrapper getStatusWrapper();
}
