/*
 * Delivers a two-map result or an error code across a Binder boundary. A sender gets a
 * BatchPullUserECInfoListener from Stub.asInterface and calls onBatchResult or onFailed. For a
 * remote binder, Proxy2 writes the interface token and arguments into a Parcel and sends
 * transaction 1 or 2 one-way. The receiving Stub.onTransact checks the token, reads the arguments
 * back in the same order and calls the concrete subclass. In the same process asInterface returns
 * the Stub itself, so nothing is parceled.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface BatchPullUserECInfoListener extends IInterface {
    void onBatchResult(Map map, Map map2) throws RemoteException;

    void onFailed(int errCode) throws RemoteException;

    public static abstract class Stub extends Binder implements BatchPullUserECInfoListener {
        public Stub() {
            attachInterface(this, "com.yy.sdk.module.relationship.IBatchPullUserECInfoListener");
        }

        public static BatchPullUserECInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.relationship.IBatchPullUserECInfoListener");
            // No matching local object means the binder lives in another process, so calls are
            // wrapped in Proxy2, which marshals them.
            if (iin == null || !(iin instanceof BatchPullUserECInfoListener)) {
                return new Proxy2(obj);
            }
            return (BatchPullUserECInfoListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.module.relationship.IBatchPullUserECInfoListener");
                    // Both maps are read with this class's loader so parcelable values can be
                    // resolved, and they must be read in the order the proxy wrote them: result
                    // first, then oldResult.
                    ClassLoader cl = getClass().getClassLoader();
                    onBatchResult(data.readHashMap(cl), data.readHashMap(cl));
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.module.relationship.IBatchPullUserECInfoListener");
                    onFailed(data.readInt());
                    return true;
                // 1598968902 is IBinder.INTERFACE_TRANSACTION; replying with the descriptor lets a
                // caller learn which interface this binder implements.
                case 1598968902:
                    reply.writeString("com.yy.sdk.module.relationship.IBatchPullUserECInfoListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements BatchPullUserECInfoListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onBatchResult(Map result, Map oldResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IBatchPullUserECInfoListener");
                    _data.writeMap(result);
                    _data.writeMap(oldResult);
                    // Flag 1 is FLAG_ONEWAY: transact returns without waiting, no reply parcel is
                    // read, and exceptions thrown in the remote handler do not reach this caller.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IBatchPullUserECInfoListener");
                    _data.writeInt(errCode);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
