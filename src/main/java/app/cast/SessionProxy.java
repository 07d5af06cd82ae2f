/*
 * Client-side proxy for the ISession descriptor. Each getter sends a request parcel from zza under
 * its own transaction code through zzb, reads one value from the reply and recycles it. Each
 * setter writes a single int and sends it through zzc. The codes are: device wrapper 1, connected
 * 5, paused 6, muted 9, active input state 12, volume level 13, stream volume 15, remote version
 * 17 and session type 18. The getters declare no RemoteException, unlike the setters.
 */
package app.cast;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class SessionProxy extends com.google.android.gms.internal.cast.zza implements ISession {
    public SessionProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.ISession");
    }

    @Override
    public final boolean isConnected() {
        final Parcel reply = this.zzb(5, this.zza());
        // Boolean replies are decoded through zzc.zzg rather than read directly from the parcel.
        final boolean result = com.google.android.gms.internal.cast.zzc.zzg(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setActiveInputState(final int i) throws RemoteException {
        final Parcel data = this.zza();
        data.writeInt(i);
        // The int is the only payload, and code 12 has to match the remote side's dispatch.
        this.zzc(12, data);
    }

    @Override
    public final boolean isMuted() {
        final Parcel reply = this.zzb(9, this.zza());
        final boolean result = com.google.android.gms.internal.cast.zzc.zzg(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final void setVolumeLevel(final int i) throws RemoteException {
        final Parcel data = this.zza();
        data.writeInt(i);
        this.zzc(13, data);
    }

    @Override
    public final IObjectWrapper getDeviceWrapper() {
        final Parcel reply = this.zzb(1, this.zza());
        // The binder from the reply is wrapped as an IObjectWrapper before the reply is recycled.
        final IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final int getSessionType() {
        final Parcel reply = this.zzb(18, this.zza());
        // Read before recycling, because a recycled parcel cannot be read.
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final int getRemoteVersion() {
        final Parcel reply = this.zzb(17, this.zza());
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final void setStreamVolume(final int i) throws RemoteException {
        final Parcel data = this.zza();
        data.writeInt(i);
        // Uses code 15, not the volume level's 13.
        this.zzc(15, data);
    }

    @Override
    public final boolean isPaused() {
        final Parcel reply = this.zzb(6, this.zza());
        final boolean result = com.google.android.gms.internal.cast.zzc.zzg(reply);
        reply.recycle();
        return result;
    }
}
