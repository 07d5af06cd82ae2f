/*
 * Base for local IReconnectionService implementations. Its asInterface turns a binder into that
 * interface.
 */
package app.cast;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReconnectionServiceStub extends com.google.android.gms.internal.cast.zzb implements IReconnectionService
{
    public static IReconnectionService asInterface(final IBinder iBinder) {
        if (iBinder == null) {
            // A null binder gives null instead of a proxy.
            return null;
        }
        final IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.cast.framework.IReconnectionService");
        // An in-process binder returns its local object directly; any other binder gets a
        // ReconnectionServiceProxy that marshals calls.
        if (queryLocalInterface instanceof IReconnectionService) {
            return (IReconnectionService)queryLocalInterface;
        }
        return new ReconnectionServiceProxy(iBinder);
    }

    protected ReconnectionServiceStub() {
        super(null);
    }
}
