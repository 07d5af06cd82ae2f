package app.cast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import remote.ObjectWrapper;

public final class SessionProxy extends com.google.android.gms.internal.cast.a_2 implements ISession {
    public SessionProxy(final IBinder binder) {
        // The descriptor string must match the one declared by the remote ISession implementation.
        super(binder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final boolean isConnected() {
        // Each getter reads its result from reply and recycles the parcel before returning,
        // because a recycled Parcel must not be read.
        final Parcel reply = this.v2(5, this.t2());
        final boolean result = com.google.android.gms.internal.cast.z0_2.g(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setActiveInputState(final int i) throws RemoteException {
        final Parcel data = this.t2();
        // Setters add only their int argument and read no reply.
        data.writeInt(i);
        this.E2(12, data);
    }

    @Override
    public final boolean isMuted() {
        final Parcel reply = this.v2(9, this.t2());
        final boolean result = com.google.android.gms.internal.cast.z0_2.g(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setVolumeLevel(final int i) throws RemoteException {
        final Parcel data = this.t2();
        data.writeInt(i);
        this.E2(13, data);
    }

    @Override
    public final ObjectWrapper getDeviceWrapper() {
        final Parcel reply = this.v2(1, this.t2());
        final ObjectWrapper result = ObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final int getSessionType() {
        // getSessionType and getRemoteVersion return the raw int with no range check here.
        final Parcel reply = this.v2(18, this.t2());
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final int getRemoteVersion() {
        final Parcel reply = this.v2(17, this.t2());
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final void setStreamVolume(final int i) throws RemoteException {
        final Parcel data = this.t2();
        data.writeInt(i);
        this.E2(15, data);
    }

    @Override
    public final boolean isPaused() {
        final Parcel reply = this.v2(6, this.t2());
        final boolean result = com.google.android.gms.internal.cast.z0_2.g(reply);
        reply.recycle();
        return result;
    }
}
