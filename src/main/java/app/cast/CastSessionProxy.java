package app.cast;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.z0_2;
import common.ConnectionResult;
import model.ApplicationMetadata;

public final class CastSessionProxy extends a_2 implements ICastSession {
    public CastSessionProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.framework.ICastSession");
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) throws RemoteException {
        // Each call follows one pattern: get a parcel, write the arguments in the exact order the
        // remote side reads them, then send it under a fixed transaction code. Reordering writes
        // or changing a code breaks the protocol.
        Parcel parcel = t2();
        z0_2.d(parcel, connectionResult);
        E2(3, parcel);
    }

    @Override
    public final void onConnected(Bundle bundle) throws RemoteException {
        Parcel parcel = t2();
        // Writes null where the bundle belongs, so the bundle argument never reaches the remote
        // side.
        z0_2.d(parcel, null);
        E2(1, parcel);
    }

    @Override
    public final void onConnectionSuspended(int i) throws RemoteException {
        Parcel parcel = t2();
        parcel.writeInt(i);
        E2(2, parcel);
    }

    @Override
    public final void onApplicationConnectionSuccess(ApplicationMetadata metadata, String status, String sessionId, boolean launched) throws RemoteException {
        Parcel parcel = t2();
        // Order is metadata, status, sessionId, launched, sent as transaction 4.
        z0_2.d(parcel, metadata);
        parcel.writeString(status);
        parcel.writeString(sessionId);
        z0_2.c(parcel, launched);
        E2(4, parcel);
    }

    @Override
    public final void onApplicationConnectionFailure(int i) throws RemoteException {
        Parcel parcel = t2();
        parcel.writeInt(i);
        E2(5, parcel);
    }

    @Override
    public final void onDisconnected(boolean flag, int i) throws RemoteException {
        Parcel parcel = t2();
        z0_2.c(parcel, flag);
        // Always writes 0 in place of the int argument, so i is never sent.
        parcel.writeInt(0);
        E2(6, parcel);
    }
}
