/*
 * Binder interface of the reconnection service: start, stop, and the service lifecycle calls
 * onStartCommand and onBind, each able to throw RemoteException.
 */
package app.cast;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IReconnectionService extends IInterface {

  void start() throws RemoteException;

  void stop() throws RemoteException;

  int onStartCommand(Intent intent, int flags, int startId) throws RemoteException;

  IBinder onBind(Intent intent) throws RemoteException;
}
