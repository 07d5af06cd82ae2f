/*
 * Client-side proxy for the session interface: each method writes its arguments into a Parcel
 * obtained from zza() and passes it to zzc with a fixed call code from 1 to 6 that tells the
 * binder object given at construction which method to run. The receiving side reads the Parcel in
 * the order it was written, so codes and argument order must stay matched.
 */
package app.cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.internal.cast.zzc;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.cast.ApplicationMetadata;

public final class CastSessionProxy extends zza implements ICastSession {
    public CastSessionProxy(IBinder iBinder) {
        // This descriptor string is the same one CastSessionStub.asInterface passes to
        // queryLocalInterface.
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzd(parcel, connectionResult);
        zzc(3, parcel);
    }

    @Override
    public final void onConnected(Bundle bundle) throws RemoteException {
        Parcel parcel = zza();
        // Writes the bundle as the single argument for the remote side.
        zzc.zzd(parcel, bundle);
        zzc(1, parcel);
    }

    @Override
    public final void onConnectionSuspended(int i) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeInt(i);
        zzc(2, parcel);
    }

    @Override
    public final void onApplicationConnectionSuccess(ApplicationMetadata metadata, String status, String sessionId, boolean launched) throws RemoteException {
        Parcel parcel = zza();
        // Writes metadata, status, sessionId and launched in that order, then sends them as call
        // 4; reordering these writes changes what the remote side decodes.
        zzc.zzd(parcel, metadata);
        parcel.writeString(status);
        parcel.writeString(sessionId);
        zzc.zzc(parcel, launched);
        zzc(4, parcel);
    }

    @Override
    public final void onApplicationConnectionFailure(int i) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeInt(i);
        zzc(5, parcel);
    }

    @Override
    public final void onDisconnected(boolean flag, int i) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzc(parcel, flag);
        // Writes the int argument after the flag.
        parcel.writeInt(i);
        zzc(6, parcel);
    }
}
