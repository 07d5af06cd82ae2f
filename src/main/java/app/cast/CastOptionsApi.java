package app.cast;

import android.os.IInterface;

import remote.ObjectWrapper;

/**
 * Binder interface that exposes the discovery object as an ObjectWrapper.
 */
public interface CastOptionsApi extends IInterface {
    ObjectWrapper getWrappedDiscovery();
}
