/*
 * Binder contract through which another process drives a download service: callback registration,
 * starting, pausing and querying tasks, foreground control and stopping. The proxy turns each
 * method into a transaction with a fixed code from 1 to 15 and writes the arguments after the
 * descriptor token in a fixed order. The stub's onTransact checks the token, reads the arguments
 * back in that same order and calls its own implementation. Codes 1, 2, 12 and 13 are one-way with
 * no reply, and the rest block and read an exception header before any result. Codes, argument
 * order and descriptor must change together on both sides.
 */
package app.download.ipc;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.liulishuo.filedownloader.model.FileDownloadHeader;

public interface DownloadService extends IInterface
{
	boolean checkFileExists(String url, String path);

	long getSoFarBytes(int id);

	long getTotalBytes(int id);

	byte getStatus(int id) throws RemoteException;

	boolean hasTask(int id);

	boolean isIdle();

	boolean isRunning(int id) throws RemoteException;

	boolean pauseTask(int id) throws RemoteException;

	void pauseAll() throws RemoteException;

	void registerCallback(DownloadCallback downloadCallback) throws RemoteException;

	void unregisterCallback(DownloadCallback downloadCallback) throws RemoteException;

	void setForeground(boolean foreground) throws RemoteException;

	void startForeground(int id, Notification notification);

	void startTask(String url, String path, boolean pathIsDir, int progressTimes, int progressInterval, int retryTimes, boolean forceReload, FileDownloadHeader taskHeader, boolean wifiRequired) throws RemoteException;

	void stopService();

	/**
	 * Server side: a subclass supplies the method bodies. The constructor registers it under the
	 * descriptor so that asInterface in the same process finds it without a proxy.
	 */
	abstract class DownloadServiceStub extends Binder implements DownloadService
	{
		public DownloadServiceStub()
		{
			attachInterface(this, "com.liulishuo.filedownloader.i.IFileDownloadIPCService");
		}

		/**
		 * Returns null for a null binder, and the stub itself when the binder is local, so calls
		 * are direct and nothing is parceled. Otherwise it returns a proxy that sends each call
		 * through transact.
		 */
		public static DownloadService asInterface(IBinder binder)
		{
			if (binder == null)
			{
				return (null);
			}
			IInterface iInterface = binder.queryLocalInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
			if ((iInterface != null) && (iInterface instanceof DownloadService))
			{
				return (DownloadService) iInterface;
			}
			return new DownloadServiceStub.DownloadServiceProxy(binder);
		}

		public static class DownloadServiceProxy implements DownloadService
		{
			/**
			 * Binder of the remote stub; every proxy method sends its transaction here.
			 */
			public IBinder remote;

			public DownloadServiceProxy(IBinder binder)
			{
				remote = binder;
			}

			@Override // android.os.IInterface
			public IBinder asBinder()
			{
				return remote;
			}

			@Override
			public void registerCallback(DownloadCallback downloadCallback) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					// A null callback is written as a null binder, and the stub then passes null
					// to registerCallback because asInterface returns null for it.
					data.writeStrongBinder(downloadCallback != null ? downloadCallback.asBinder() : null);
					// Flag 1 is the one-way flag, so the call returns without waiting for the
					// service to handle it and no reply is read.
					remote.transact(1, data, null, 1);
				}
				finally
				{
					data.recycle();
				}
			}

			@Override
			public void unregisterCallback(DownloadCallback downloadCallback)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeStrongBinder(downloadCallback != null ? downloadCallback.asBinder() : null);
					remote.transact(2, data, null, 1);
				}
				finally
				{
					data.recycle();
				}
			}

			@Override
			public boolean checkFileExists(String url, String path)
			{
				// Any nonzero int in the reply gives true, and zero gives false.
				boolean result = true;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeString(url);
					data.writeString(path);
					// Flag 0 makes the call block until the stub has written the reply.
					remote.transact(3, data, reply, 0);
					// Rethrows an exception recorded on the stub side; it must be read before the
					// result because the header comes first in the reply.
					reply.readException();
					if (reply.readInt() == 0)
					{
						result = false;
					}
					return result;
				}
				catch (RemoteException e)
				{
					// the interface method declares no RemoteException
					throw new RuntimeException(e);
				}
				finally
				{
					// Both parcels come from the shared pool and are returned here on success and
					// on failure alike.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void startTask(String url, String path, boolean pathIsDir, int progressTimes, int progressInterval, int retryTimes, boolean forceReload, FileDownloadHeader taskHeader, boolean wifiRequired) throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					// This write order is the read order in case 4 of onTransact; swapping any two
					// writes shifts every later field.
					data.writeString(url);
					data.writeString(path);
					data.writeInt(pathIsDir ? 1 : 0);
					data.writeInt(progressTimes);
					data.writeInt(progressInterval);
					data.writeInt(retryTimes);
					data.writeInt(forceReload ? 1 : 0);
					// A 1 or 0 marks whether a header follows, so the stub can tell a null header
					// from a parceled one.
					if (taskHeader != null)
					{
						data.writeInt(1);
						taskHeader.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// wifiRequired goes after the optional header, so the stub reads it only once
					// the header has been consumed.
					data.writeInt(wifiRequired ? 1 : 0);
					remote.transact(4, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean pauseTask(int id)
			  throws RemoteException
			{
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeInt(id);
					remote.transact(5, data, reply, 0);
					reply.readException();
					// Booleans travel as ints, and any nonzero value is read as true.
					if (reply.readInt() != 0)
					{
						result = true;
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void pauseAll()
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					remote.transact(6, data, reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean hasTask(int id)
			{
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeInt(id);
					remote.transact(7, data, reply, 0);
					reply.readException();
					if (reply.readInt() != 0)
					{
						result = true;
					}
				}
				catch (RemoteException e)
				{
					// the interface method declares no RemoteException
					throw new RuntimeException(e);
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public long getSoFarBytes(int id)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeInt(id);
					remote.transact(8, data, reply, 0);
					reply.readException();
					// The stub writes the count with writeLong, so it must be read as a long.
					return (reply.readLong());
				}
				catch (RemoteException e)
				{
					// the interface method declares no RemoteException
					throw new RuntimeException(e);
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public long getTotalBytes(int id)
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeInt(id);
					remote.transact(9, data, reply, 0);
					reply.readException();
					return (reply.readLong());
				}
				catch (RemoteException e)
				{
					// the interface method declares no RemoteException
					throw new RuntimeException(e);
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public byte getStatus(int id)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeInt(id);
					remote.transact(10, data, reply, 0);
					reply.readException();
					// Status travels as a single byte, matching writeByte in case 10.
					return (reply.readByte());
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public boolean isIdle()
			{
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					remote.transact(11, data, reply, 0);
					reply.readException();
					if (reply.readInt() != 0)
					{
						result = true;
					}
				}
				catch (RemoteException e)
				{
					// the interface method declares no RemoteException
					throw new RuntimeException(e);
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void startForeground(int id, Notification notification)
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeInt(id);
					// Uses the same presence-flag scheme as the task header: 0 means no
					// notification follows, and the stub passes null.
					if (notification != null)
					{
						data.writeInt(1);
						notification.writeToParcel(data, 0);
					}
					else
					{
						data.writeInt(0);
					}
					// This call is one-way like registerCallback, so no reply parcel is obtained.
					remote.transact(12, data, null, 1);
				}
				catch (RemoteException e)
				{
					// the interface method declares no RemoteException
					throw new RuntimeException(e);
				}
				finally
				{
					data.recycle();
				}
			}

			@Override
			public void setForeground(boolean foreground)
			  throws RemoteException
			{
				Parcel data = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					// Sent one-way; the stub reads 0 as false and any other value as true.
					data.writeInt(foreground ? 1 : 0);
					remote.transact(13, data, null, 1);
				}
				finally
				{
					data.recycle();
				}
			}

			@Override
			public boolean isRunning(int id)
			  throws RemoteException
			{
				boolean result = false;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					data.writeInt(id);
					remote.transact(14, data, reply, 0);
					reply.readException();
					if (reply.readInt() != 0)
					{
						result = true;
					}
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public void stopService()
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					// Blocks until the stub returns, so an exception thrown while stopping reaches
					// the caller through readException.
					remote.transact(15, data, reply, 0);
					reply.readException();
				}
				catch (RemoteException e)
				{
					// the interface method declares no RemoteException
					throw new RuntimeException(e);
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}

		@Override // android.os.IInterface
		public IBinder asBinder()
		{
			return this;
		}

		/**
		 * Every numbered case checks the descriptor token, reads arguments in the proxy's write
		 * order and calls the implementation. For two-way codes it also writes a no-exception
		 * header before any result.
		 */
		@Override
		public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException
		{
			// Default for case 13; it is cleared only when the flag read there is 0.
			boolean foreground = true;
			// This code asks for the descriptor and is answered before the switch, without a token
			// check.
			if (1598968902 == code)
			{
				reply.writeString("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
				return (true);
			}
			Notification notification = null;
			switch (code)
			{
				case 1:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					// A binder from another process comes back wrapped in a callback proxy, so the
					// implementation can later call onMessage across processes.
					registerCallback(DownloadCallback.DownloadCallbackStub.asInterface(parcel.readStrongBinder()));
					return (true);
				}
				case 2:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					unregisterCallback(DownloadCallback.DownloadCallbackStub.asInterface(parcel.readStrongBinder()));
					return (true);
				}
				case 3:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					// Java evaluates arguments left to right, so the first readString yields url
					// and the second yields path, matching the proxy's write order.
					boolean checkFileExists = checkFileExists(parcel.readString(), parcel.readString());
					reply.writeNoException();
					reply.writeInt(checkFileExists ? 1 : 0);
					return (true);
				}
				case 4:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					// The nine reads rely on that same left-to-right order. For example, pathIsDir
					// true with a null header gives url, path, 1, progressTimes, progressInterval,
					// retryTimes, forceReload, 0, wifiRequired. The eighth read sees 0,
					// createFromParcel is skipped, and the ninth read gets wifiRequired.
					startTask(parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? true : false, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt() != 0 ? true : false, parcel.readInt() != 0 ? FileDownloadHeader.CREATOR.createFromParcel(parcel) : null, parcel.readInt() == 0 ? false : true);
					// Written only after startTask returns normally, so this header marks success;
					// an exception from startTask escapes before it.
					reply.writeNoException();
					return (true);
				}
				case 5:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					boolean pauseTask = pauseTask(parcel.readInt());
					reply.writeNoException();
					reply.writeInt(pauseTask ? 1 : 0);
					return (true);
				}
				case 6:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					pauseAll();
					reply.writeNoException();
					return (true);
				}
				case 7:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					boolean hasTask = hasTask(parcel.readInt());
					reply.writeNoException();
					reply.writeInt(hasTask ? 1 : 0);
					return (true);
				}
				case 8:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					long soFarBytes = getSoFarBytes(parcel.readInt());
					reply.writeNoException();
					reply.writeLong(soFarBytes);
					return (true);
				}
				case 9:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					long totalBytes = getTotalBytes(parcel.readInt());
					reply.writeNoException();
					reply.writeLong(totalBytes);
					return (true);
				}
				case 10:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					byte status = getStatus(parcel.readInt());
					reply.writeNoException();
					reply.writeByte(status);
					return (true);
				}
				case 11:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					boolean isIdle = isIdle();
					reply.writeNoException();
					reply.writeInt(isIdle ? 1 : 0);
					return (true);
				}
				case 12:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					// The id is read before the flag because the proxy wrote it first.
					int id = parcel.readInt();
					if (parcel.readInt() != 0)
					{
						notification = Notification.CREATOR.createFromParcel(parcel);
					}
					// No reply is written because code 12 arrives one-way.
					startForeground(id, notification);
					return (true);
				}
				case 13:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					if (parcel.readInt() == 0)
					{
						foreground = false;
					}
					// No reply is written because code 13 arrives one-way.
					setForeground(foreground);
					return (true);
				}
				case 14:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					boolean isRunning = isRunning(parcel.readInt());
					reply.writeNoException();
					reply.writeInt(isRunning ? 1 : 0);
					return (true);
				}
				case 15:
				{
					parcel.enforceInterface("com.liulishuo.filedownloader.i.IFileDownloadIPCService");
					stopService();
					reply.writeNoException();
					return (true);
				}
				default:
				{
					// Unknown codes fall through to Binder's own handling.
					return (super.onTransact(code, parcel, reply, flags));
				}
			}
		}
	}
}
