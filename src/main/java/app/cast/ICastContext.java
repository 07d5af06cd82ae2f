/*
 * Binder interface for the cast context, exposing extras, the discovery and session managers, and
 * callback-based initialization.
 */
package app.cast;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** Java interface for ICastContext. */
public interface ICastContext extends IInterface {

    Bundle getExtras();

    CastOptionsApi getDiscoveryManager();

    SessionManagerApi getSessionManager();

    void initialize(CastContextCallback callback) throws RemoteException;

}
