/*
 * Binder interface that carries the result of a user extra-info update across processes.
 * onExtraInfoUpdated takes one int on success and onExtraInfoFailed one int reason. Proxy writes
 * the interface token and that single int, then sends transaction 1 for an update or 2 for a
 * failure, with no reply parcel. Stub.onTransact enforces the token, reads the int and dispatches
 * by code. asInterface returns the in-process object when queryLocalInterface finds one and wraps
 * the binder in a Proxy otherwise.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UpdateUserExtraInfoListener extends IInterface {
    void onExtraInfoFailed(int reason) throws RemoteException;

    void onExtraInfoUpdated(int version) throws RemoteException;

    public static abstract class Stub extends Binder implements UpdateUserExtraInfoListener {
        /**
         * Token written by Proxy and checked by enforceInterface; a mismatch makes onTransact
         * reject the call before reading the int.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.module.relationship.IUpdateUserExtraInfoListener";

        private static class Proxy implements UpdateUserExtraInfoListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onExtraInfoUpdated(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(status);
                    // No reply parcel is passed, so the method returns without reading anything
                    // back from the remote side.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onExtraInfoFailed(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(reason);
                    // Transaction 2 marks a failure. The payload layout is the same single int as
                    // in an update, so only the code distinguishes them.
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UpdateUserExtraInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that does not implement the
            // interface is treated as remote and wrapped in a Proxy.
            if (iin == null || !(iin instanceof UpdateUserExtraInfoListener)) {
                return new Proxy(obj);
            }
            return (UpdateUserExtraInfoListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result = true;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onExtraInfoUpdated(data.readInt());
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onExtraInfoFailed(data.readInt());
                    break;
                case 1598968902:
                    // Answers a descriptor query by writing DESCRIPTOR into the reply.
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    // Codes other than 1, 2 and the descriptor query go to Binder's default
                    // handling.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }
}
