/*
 * Defines a one-method Binder callback that delivers download message snapshots across processes,
 * with a stub that receives them and a proxy that sends them. The proxy writes the descriptor
 * token, a presence flag and the snapshot, then fires transaction 1. The stub checks the token,
 * rebuilds the snapshot (or null) and calls its own onMessage.
 */
package app.download.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public interface DownloadCallback extends IInterface
{
	void onMessage(MessageSnapshot downloadSnapshot) throws RemoteException;

	abstract class DownloadCallbackStub extends Binder implements DownloadCallback
	{
		public DownloadCallbackStub()
		{
			attachInterface(this, "com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
		}

		/**
		 * Returns null for a null binder, and the local object itself when it lives in this
		 * process. Otherwise it returns a proxy that parcels each call.
		 */
		public static DownloadCallback asInterface(IBinder binder)
		{
			if (binder == null)
			{
				return (null);
			}
			IInterface iInterface = binder.queryLocalInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
			if ((iInterface != null) && (iInterface instanceof DownloadCallback))
			{
				return (DownloadCallback) iInterface;
			}
			return new DownloadCallbackStub.DownloadCallbackProxy(binder);
		}

		@Override // android.os.IInterface
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException
		{
			// Code 1 carries onMessage and the other code handled here replies with the
			// descriptor. All remaining codes go to Binder.
			if (code != 1)
			{
				if (code != 1598968902)
				{
					return (super.onTransact(code, parcel, reply, flags));
				}
				reply.writeString("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
				return (true);
			}
			parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
			// A leading int of 0 means the proxy sent a null snapshot; otherwise the snapshot is
			// rebuilt from the rest of the parcel.
			onMessage(parcel.readInt() != 0 ? MessageSnapshot.CREATOR.createFromParcel(parcel) : null);
			return (true);
		}

		public static class DownloadCallbackProxy implements DownloadCallback
		{
			public IBinder remote;

			public DownloadCallbackProxy(IBinder binder)
			{
				remote = binder;
			}

			@Override // android.os.IInterface
			public IBinder asBinder()
			{
				return (remote);
			}

			@Override
			public void onMessage(MessageSnapshot downloadSnapshot)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCCallback");
					if (downloadSnapshot != null)
					{
						data.writeInt(1);
						downloadSnapshot.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// Flag 1 sends the call one-way, so it returns without waiting for onMessage
					// to run and needs no reply parcel.
					remote.transact(1, data, null, 1);
				}
				finally
				{
					data.recycle();
				}
			}
		}
	}
}
