/*
 * Client-side binder proxy for the IDiscoveryManager descriptor. getWrappedDiscovery sends
 * transaction code 5 with a request parcel from zza and wraps the binder in the reply as an
 * IObjectWrapper.
 */
package app.cast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.zza implements CastOptionsApi {
    public DiscoveryManagerProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final IObjectWrapper getWrappedDiscovery() throws RemoteException {
        final Parcel reply = this.zzb(5, this.zza());
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after its binder has been read.
        reply.recycle();
        return result;
    }
}
