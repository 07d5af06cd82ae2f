/*
 * Client-side proxy for IReconnectionService that turns each call into a binder transaction on the
 * descriptor given to the superclass. start uses code 1, onStartCommand code 2, onBind code 3 and
 * stop code 4. The calls that return a value go through zzb and read the reply parcel. start and
 * stop go through zzc and read nothing back.
 */
package app.cast;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReconnectionServiceProxy extends com.google.android.gms.internal.cast.zza implements IReconnectionService {
    public ReconnectionServiceProxy(final IBinder binder) {
        super(binder, "com.google.android.gms.cast.framework.IReconnectionService");
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) throws RemoteException {
        final Parcel data = this.zza();
        // The intent is written first, then flags and startId; the remote side must read them in
        // this order.
        com.google.android.gms.internal.cast.zzc.zzd(data, intent);
        data.writeInt(flags);
        data.writeInt(startId);
        final Parcel reply = this.zzb(2, data);
        final int result = reply.readInt();
        // The result is read before the reply parcel is recycled.
        reply.recycle();
        return result;
    }

    @Override
    public final void start() throws RemoteException {
        this.zzc(1, this.zza());
    }

    @Override
    public final void stop() throws RemoteException {
        this.zzc(4, this.zza());
    }

    @Override
    public final IBinder onBind(final Intent intent) throws RemoteException {
        final Parcel data = this.zza();
        com.google.android.gms.internal.cast.zzc.zzd(data, intent);
        final Parcel reply = this.zzb(3, data);
        // The returned binder is passed back unwrapped.
        final IBinder strongBinder = reply.readStrongBinder();
        reply.recycle();
        return strongBinder;
    }
}
