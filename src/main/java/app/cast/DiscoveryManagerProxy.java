package app.cast;

import android.os.IBinder;
import android.os.Parcel;

import remote.ObjectWrapper;

public final class DiscoveryManagerProxy extends com.google.android.gms.internal.cast.a_2 implements CastOptionsApi {
    public DiscoveryManagerProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.IDiscoveryManager");
    }

    @Override
    public final ObjectWrapper getWrappedDiscovery() {
        // The binder is read from reply before the parcel is recycled, because a recycled Parcel
        // must not be read.
        final Parcel reply = this.v2(5, this.t2());
        final ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
