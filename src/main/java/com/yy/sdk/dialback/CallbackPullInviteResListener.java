/*
 * Carries the result of an invite pull request across processes as a Binder interface. onResult
 * passes a long array of uids and an int array of statuses, and onError passes an int. Proxy2
 * sends these as one-way transactions with codes 1 and 2. Stub.onTransact rebuilds the arrays and
 * dispatches to the local implementation.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackPullInviteResListener extends IInterface {
    void onError(int i) throws RemoteException;

    void onResult(long[] jArr, int[] iArr) throws RemoteException;

    public static abstract class Stub extends Binder implements CallbackPullInviteResListener {
        public Stub() {
            // Registering under the descriptor lets asInterface skip the proxy when it is called
            // in the same process.
            attachInterface(this, "com.yy.sdk.dialback.ICallbackPullInviteResListener");
        }

        public static CallbackPullInviteResListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.dialback.ICallbackPullInviteResListener");
            if (iin == null || !(iin instanceof CallbackPullInviteResListener)) {
                return new Proxy2(obj);
            }
            return (CallbackPullInviteResListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackPullInviteResListener");
                    // createLongArray and createIntArray allocate new arrays sized from the length
                    // written in the parcel, and they return null for an array written as null.
                    // The long array is read first because Proxy2 writes it first.
                    onResult(data.createLongArray(), data.createIntArray());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackPullInviteResListener");
                    onError(data.readInt());
                    return true;
                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION
                    reply.writeString("com.yy.sdk.dialback.ICallbackPullInviteResListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements CallbackPullInviteResListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(long[] invitedUidsArray, int[] invitedUidsStatus) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackPullInviteResListener");
                    _data.writeLongArray(invitedUidsArray);
                    _data.writeIntArray(invitedUidsStatus);
                    // Flag 1 makes this one-way, so the call returns without waiting for the
                    // remote onResult to run.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int appRet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackPullInviteResListener");
                    _data.writeInt(appRet);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
