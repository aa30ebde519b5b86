/*
 * Carries the outcome of a share gift fee request across processes as a Binder interface.
 * Stub.asInterface gives a caller either the in-process object or a Proxy2. Proxy2 packs the
 * arguments into a Parcel and sends them as a one-way transaction. On the receiving side,
 * Stub.onTransact unpacks them in the same order and calls the matching method. Code 1 carries
 * onResultWithFlag and code 2 carries onResult, so both sides must keep those codes and the
 * argument order in step.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AppShareGiftFeeListener extends IInterface {
    void onResult(int i, String str) throws RemoteException;

    void onResultWithFlag(int i, String str, byte b) throws RemoteException;

    public static abstract class Stub extends Binder implements AppShareGiftFeeListener {
        public static AppShareGiftFeeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The local object is used only when it also implements this interface. Anything else,
            // including a binder from another process, is wrapped in a Proxy2 that forwards every
            // call through transact.
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.dialback.IAppShareGiftFeeListener");
            if (iin == null || !(iin instanceof AppShareGiftFeeListener)) {
                return new Proxy2(obj);
            }
            return (AppShareGiftFeeListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface rejects a parcel whose leading token differs from the one
                    // Proxy2 writes with writeInterfaceToken. Java evaluates arguments left to
                    // right, so the reads run int, string, byte, exactly the write order in
                    // Proxy2.onResultWithFlag.
                    data.enforceInterface("com.yy.sdk.dialback.IAppShareGiftFeeListener");
                    onResultWithFlag(data.readInt(), data.readString(), data.readByte());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.dialback.IAppShareGiftFeeListener");
                    onResult(data.readInt(), data.readString());
                    return true;
                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION
                    reply.writeString("com.yy.sdk.dialback.IAppShareGiftFeeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements AppShareGiftFeeListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResultWithFlag(int requestType, String json, byte result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.IAppShareGiftFeeListener");
                    _data.writeInt(requestType);
                    _data.writeString(json);
                    _data.writeByte(result);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting and no
                    // reply parcel is passed. An exception thrown inside the remote
                    // onResultWithFlag is therefore not seen here.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int requestType, String json) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.IAppShareGiftFeeListener");
                    _data.writeInt(requestType);
                    _data.writeString(json);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
