package app.cast;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Binder interface that exposes the discovery object as an IObjectWrapper.
 */
public interface CastOptionsApi extends IInterface {
    IObjectWrapper getWrappedDiscovery() throws RemoteException;
}
