/*
 * Describes the four requests a client can make of the task service and the binder code that
 * carries them between processes. fetchTask, updateTask and uploadContactList each carry an
 * ITaskListener binder on which the result is later delivered, while pushTask only passes a
 * TaskInfo in. Unlike the listener callbacks, these calls are two-way: the proxy blocks until the
 * remote Stub has run the method and written a reply, then rethrows any exception the reply
 * reports. The order in which Proxy2 writes arguments must match the order onTransact reads them.
 */
package sg.bigo.drarimex.sdk.module.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;

public interface ITaskManager extends IInterface {
    public void fetchTask(int timeStamp, int taskType, int status, ITaskListener listener) throws RemoteException;
    public void updateTask(long taskId, int status, ITaskListener listener) throws RemoteException;
    public void uploadContactList(String[] phones, ITaskListener listener) throws RemoteException;
    public void pushTask(TaskInfo taskInfo) throws RemoteException;

    public static abstract class Stub extends Binder implements ITaskManager {

        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.task.ITaskManager";
        /**
         * These codes are shared by Stub.onTransact and Proxy2; reordering them would route calls
         * to the wrong method.
         */
        private static final int TRANSACTION_fetchTask = (IBinder.FIRST_CALL_TRANSACTION);
        private static final int TRANSACTION_updateTask = (IBinder.FIRST_CALL_TRANSACTION + 1);
        private static final int TRANSACTION_uploadContactList = (IBinder.FIRST_CALL_TRANSACTION + 2);
        private static final int TRANSACTION_pushTask = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when the binder lives in this process,
         * and a Proxy2 otherwise.
         */
        public static ITaskManager asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITaskManager))) {
                return ((ITaskManager) iin);
            }
            return new ITaskManager.Stub.Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_fetchTask: {
                    data.enforceInterface(DESCRIPTOR);
                    int timeStamp = data.readInt();
                    int taskType = data.readInt();
                    int status = data.readInt();
                    // Turns the caller's listener binder back into an ITaskListener; a null binder
                    // gives a null listener, which the implementation has to tolerate.
                    ITaskListener listener = ITaskListener.Stub.asInterface(data.readStrongBinder());
                    this.fetchTask(timeStamp, taskType, status, listener);
                    // Tells the caller's readException that the method finished without throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateTask: {
                    data.enforceInterface(DESCRIPTOR);
                    long taskId = data.readLong();
                    int status = data.readInt();
                    ITaskListener listener = ITaskListener.Stub.asInterface(data.readStrongBinder());
                    this.updateTask(taskId, status, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadContactList: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null String array from the caller arrives as null here;
                    // TaskManager.uploadContactList checks for that case.
                    String[] phones = data.createStringArray();
                    ITaskListener listener = ITaskListener.Stub.asInterface(data.readStrongBinder());
                    this.uploadContactList(phones, listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pushTask: {
                    data.enforceInterface(DESCRIPTOR);
                    TaskInfo taskInfo;
                    // The leading int says whether a TaskInfo follows: 0 means the caller passed
                    // null, anything else means the object's fields come next.
                    if (0 != data.readInt()) {
                        taskInfo = TaskInfo.CREATOR.createFromParcel(data);
                    } else {
                        taskInfo = null;
                    }
                    this.pushTask(taskInfo);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes are left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that forwards each call to the remote binder and waits for
         * its reply.
         */
        private static class Proxy2 implements ITaskManager {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fetchTask(int timeStamp, int taskType, int status, ITaskListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                // A reply parcel is needed because these calls are synchronous; the remote side
                // writes its exception status there.
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeStamp);
                    _data.writeInt(taskType);
                    _data.writeInt(status);
                    // The listener is passed as a binder so the remote side can call back into it;
                    // a null listener is sent as a null binder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make this a blocking call that returns once the remote onTransact
                    // has finished.
                    remote.transact(Stub.TRANSACTION_fetchTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateTask(long taskId, int status, ITaskListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(taskId);
                    _data.writeInt(status);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_updateTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uploadContactList(String[] phones, ITaskListener listener)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null or empty phone array is written as such and rebuilt by
                    // createStringArray on the other side.
                    _data.writeStringArray(phones);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_uploadContactList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void pushTask(TaskInfo taskInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the presence flag that the Stub's pushTask case reads before deciding
                    // whether to unparcel a TaskInfo.
                    if (null != taskInfo) {
                        _data.writeInt(1);
                        taskInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    remote.transact(Stub.TRANSACTION_pushTask, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }

}
