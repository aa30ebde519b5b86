/*
 * Declares the task requests a client can send to the service, and the Binder code that carries
 * them across processes. Callers in another process get a proxy from asInterface. Each proxy
 * method writes its arguments and an optional listener binder into a Parcel, makes a blocking
 * transaction, and rethrows any exception recorded in the reply. On the service side onTransact
 * reads the same fields, turns the listener binder back into an ITaskListener and calls the
 * implementation, which reports results later through that listener. Codes are 1 fetchTask, 2
 * updateWeihuiTask, 3 uploadCommonContactList and 4 pushTask.
 */
package com.yy.sdk.module.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.task.TaskInfo;

public abstract interface ITaskManager extends IInterface {
	public abstract void fetchTask(int type, int index, int size, ITaskListener listener)
			throws RemoteException;

	public abstract void uploadCommonContactList(String[] phoneList, ITaskListener listener)
			throws RemoteException;

	public abstract void updateWeihuiTask(long taskId, int status, ITaskListener listener)
			throws RemoteException;

	public abstract void pushTask(TaskInfo taskInfo) throws RemoteException;

	public static abstract class ITaskManagerStub extends Binder implements
			ITaskManager {
		public ITaskManagerStub() {
			attachInterface(this,
					"com.yy.sdk.module.task.ITaskManager");
		}

		/**
		 * Same resolution as on the listener side: null in gives null out, an in-process
		 * ITaskManager is returned as is, and anything else is wrapped in ITaskManagerProxy.
		 */
		public static ITaskManager asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface iface = binder
					.queryLocalInterface("com.yy.sdk.module.task.ITaskManager");
			if ((iface != null) && ((iface instanceof ITaskManager))) {
				return (ITaskManager) iface;
			}
			return new ITaskManagerProxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case IBinder.INTERFACE_TRANSACTION:
				reply.writeString("com.yy.sdk.module.task.ITaskManager");
				return true;
			case 1:
				data.enforceInterface("com.yy.sdk.module.task.ITaskManager");
				int type = data.readInt();
				int startIndex = data.readInt();
				int pageSize = data.readInt();
				// A null binder written by the proxy comes back as a null listener through
				// asInterface.
				ITaskListener listener = ITaskListener.ITaskListenerStub
						.asInterface(data.readStrongBinder());

				this.fetchTask(type, startIndex, pageSize, listener);
				// Marks the reply as exception-free so the proxy's readException returns normally.
				reply.writeNoException();
				return true;
			case 2:
				data.enforceInterface("com.yy.sdk.module.task.ITaskManager");
				long taskId = data.readLong();
				int status = data.readInt();
				ITaskListener listener2 = ITaskListener.ITaskListenerStub
						.asInterface(data.readStrongBinder());

				this.updateWeihuiTask(taskId, status, listener2);
				reply.writeNoException();
				return true;
			case 3:
				data.enforceInterface("com.yy.sdk.module.task.ITaskManager");
				String[] phoneList = data.createStringArray();
				ITaskListener listener3 = ITaskListener.ITaskListenerStub
						.asInterface(data.readStrongBinder());

				this.uploadCommonContactList(phoneList, listener3);
				reply.writeNoException();
				return true;
			case 4:
				data.enforceInterface("com.yy.sdk.module.task.ITaskManager");
				TaskInfo taskInfo;
				// A leading int says whether a TaskInfo follows: 0 gives null, and any other value
				// rebuilds the object from the remaining data.
				if (0 != data.readInt()) {
					taskInfo = TaskInfo.CREATOR.createFromParcel(data);

				} else {
					taskInfo = null;
				}

				pushTask(taskInfo);
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class ITaskManagerProxy implements ITaskManager {
			private IBinder remote;

			ITaskManagerProxy(IBinder iBinder) {
				this.remote = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void fetchTask(int type, int startIndex, int pageSize,
					ITaskListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yy.sdk.module.task.ITaskManager");
					data.writeInt(type);
					data.writeInt(startIndex);
					data.writeInt(pageSize);

					// A null listener is still written as a null binder rather than skipped, so
					// the stub finds a binder slot to read.
					if (null != listener) {
						data.writeStrongBinder(listener.asBinder());
					} else {
						data.writeStrongBinder(null);
					}

					// Flag 0 makes the call synchronous: it blocks until the service's onTransact
					// has run and filled the reply.
					this.remote.transact(1, data, reply, 0);
					// Rethrows an exception recorded in the reply; the task result itself never
					// comes back here, only through the listener.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void updateWeihuiTask(long tid, int status, ITaskListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yy.sdk.module.task.ITaskManager");
					data.writeLong(tid);
					data.writeInt(status);

					if (null != listener) {
						data.writeStrongBinder(listener.asBinder());
					} else {
						data.writeStrongBinder(null);
					}

					this.remote.transact(2, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void uploadCommonContactList(String[] phoneList, ITaskListener listener) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yy.sdk.module.task.ITaskManager");
					// The stub rebuilds the array with createStringArray, so element order is
					// kept.
					data.writeStringArray(phoneList);

					if (null != listener) {
						data.writeStrongBinder(listener.asBinder());
					} else {
						data.writeStrongBinder(null);
					}

					this.remote.transact(3, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void pushTask(TaskInfo taskInfo) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.yy.sdk.module.task.ITaskManager");
					// Mirrors the stub's presence flag: 1 followed by the object's fields, or just
					// 0 for null.
					if (taskInfo != null) {
						data.writeInt(1);
						taskInfo.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}

					this.remote.transact(4, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
