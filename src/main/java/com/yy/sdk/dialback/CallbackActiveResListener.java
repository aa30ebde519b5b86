/*
 * Carries the result of a callback activation request across processes as a Binder interface.
 * onResult sends eight values, and onError sends one int. Proxy2 packs calls into one-way
 * transactions, code 1 for onResult and code 2 for onError. Stub.onTransact reads the arguments
 * back in the same order and dispatches to the local implementation.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackActiveResListener extends IInterface {
    void onError(int i) throws RemoteException;

    void onResult(int i, int i2, String str, int i3, int i4, int i5, int i6, int i7) throws RemoteException;

    public static abstract class Stub extends Binder implements CallbackActiveResListener {
        public Stub() {
            // Registering under the descriptor lets asInterface return this Stub directly when it
            // is called in the same process.
            attachInterface(this, "com.yy.sdk.dialback.ICallbackActiveResListener");
        }

        public static CallbackActiveResListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.dialback.ICallbackActiveResListener");
            if (iin == null || !(iin instanceof CallbackActiveResListener)) {
                return new Proxy2(obj);
            }
            return (CallbackActiveResListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackActiveResListener");
                    // The reads run int, int, string, then five ints, matching the writes in
                    // Proxy2.onResult. Seven of the eight values are ints, so reordering one side
                    // would not raise an error; it would silently move numbers between parameters
                    // such as pullWait and normalRetryInterval.
                    onResult(data.readInt(), data.readInt(), data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackActiveResListener");
                    onError(data.readInt());
                    return true;
                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION
                    reply.writeString("com.yy.sdk.dialback.ICallbackActiveResListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements CallbackActiveResListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int requestType, int appRet, String billSvrInfo, int pullWait, int normalRetryInterval, int quickRetryInterval, int quickRetryTimes, int quickRetryTimeSpan) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackActiveResListener");
                    _data.writeInt(requestType);
                    _data.writeInt(appRet);
                    // writeString accepts null, and readString on the receiving side returns null
                    // for it, so billSvrInfo may be absent.
                    _data.writeString(billSvrInfo);
                    _data.writeInt(pullWait);
                    _data.writeInt(normalRetryInterval);
                    _data.writeInt(quickRetryInterval);
                    _data.writeInt(quickRetryTimes);
                    _data.writeInt(quickRetryTimeSpan);
                    // Flag 1 makes this one-way, so the caller does not block and the reply parcel
                    // is null.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int appRet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackActiveResListener");
                    _data.writeInt(appRet);
                    // This uses transaction code 2, which onTransact routes to onError.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
