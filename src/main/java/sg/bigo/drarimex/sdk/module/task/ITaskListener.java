/*
 * Defines the three result callbacks for fetch, update and upload requests, together with the
 * binder code that carries them between processes. A receiver implements Stub, and asInterface
 * turns a received IBinder into either that local object or a Proxy2 that flattens each call into
 * a Parcel. Proxy2 writes arguments in a fixed order and Stub.onTransact reads them back in the
 * same order, so both sides must change together. Every proxy call is one-way, so the sender never
 * waits for the listener or learns its outcome.
 */
package sg.bigo.drarimex.sdk.module.task;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.sdk.protocol.task.TaskInfo;

public interface ITaskListener extends IInterface {
    public void onFetchResult(boolean success, int resCode, int retCode, TaskInfo[] taskInfos) throws RemoteException;
    public void onUpdateResult(boolean success, int resCode, int retCode, Map extra) throws RemoteException;
    public void onUploadResult(boolean success, int resCode, int retCode, long taskId, List invalidPhones) throws RemoteException;

    public static abstract class Stub extends Binder implements ITaskListener {
        /**
         * Written as the interface token by every proxy call and checked by enforceInterface on
         * receipt, so a parcel meant for another interface is rejected.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.task.ITaskListener";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION; sender and receiver must
         * agree on them, and onTransact dispatches on them.
         */
        static final int TRANSACTION_onFetchResult = (IBinder.FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onUpdateResult = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onUploadResult = (IBinder.FIRST_CALL_TRANSACTION + 2);

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it when
            // the binder is used inside the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITaskListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A binder from this process yields the Stub itself, so calls go straight to the
            // implementation without parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITaskListener))) {
                return ((ITaskListener) iin);
            }
            // A binder from another process is wrapped so each call is marshalled and sent as a
            // transaction.
            return new ITaskListener.Stub.Proxy2(obj);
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
                    // Answers the framework's descriptor query; this is the only case here that
                    // writes to reply, since the callback codes arrive one-way.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onFetchResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: any non-zero value reads as true, matching the
                    // proxy's 1 or 0.
                    boolean success = (0 != data.readInt());
                    int resCode = data.readInt();
                    int retCode = data.readInt();
                    // A null array written by the proxy comes back as null here, not as an empty
                    // array.
                    TaskInfo[] taskInfos = data.createTypedArray(TaskInfo.CREATOR);
                    this.onFetchResult(success, resCode, retCode, taskInfos);
                    return true;
                }
                case TRANSACTION_onUpdateResult: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = (0 != data.readInt());
                    int resCode = data.readInt();
                    int retCode = data.readInt();
                    // The class loader of the Stub subclass is used to rebuild any non-standard
                    // values stored in the map.
                    HashMap reward = data.readHashMap(this.getClass().getClassLoader());
                    this.onUpdateResult(success, resCode, retCode, reward);
                    return true;
                }
                case TRANSACTION_onUploadResult: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean success = (0 != data.readInt());
                    int resCode = data.readInt();
                    int retCode = data.readInt();
                    long taskId = data.readLong();
                    ArrayList invalidPhones = data.readArrayList(this.getClass().getClassLoader());
                    this.onUploadResult(success, resCode, retCode, taskId, invalidPhones);
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements ITaskListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUploadResult(
                    boolean success, int resCode, int retCode, long taskId, List invalidPhones
            ) throws RemoteException {
                // The parcel comes from a pool; the finally block returns it even when transact
                // throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeInt(retCode);
                    _data.writeLong(taskId);
                    _data.writeList(invalidPhones);
                    // FLAG_ONEWAY makes transact return without waiting, so no reply parcel is
                    // passed and exceptions thrown by the remote listener never reach this caller.
                    remote.transact(Stub.TRANSACTION_onUploadResult, _data, null, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onUpdateResult(boolean success, int resCode, int retCode, Map extra)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeInt(retCode);
                    _data.writeMap(extra);
                    remote.transact(Stub.TRANSACTION_onUpdateResult, _data, null, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            public void onFetchResult(
                    boolean success, int resCode, int retCode, TaskInfo[] taskInfos
            ) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(success ? 1 : 0);
                    _data.writeInt(resCode);
                    _data.writeInt(retCode);
                    // The element count precedes the elements, and a null array is encoded so that
                    // the receiver's createTypedArray returns null.
                    _data.writeTypedArray(taskInfos, 0);
                    remote.transact(Stub.TRANSACTION_onFetchResult, _data, null, Binder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
