/*
 * Reports either three ints or an error code to a listener over Binder. Stub.asInterface returns
 * the in-process Stub when one is available. Otherwise it returns a Proxy2, which writes the
 * interface token and arguments into a Parcel and sends transaction 1 (onComplete) or 2 (onFailed)
 * one-way. Stub.onTransact checks the token, reads the ints back in write order and calls the
 * concrete subclass, so both sides must agree on the codes, the token and the field order.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetSnsCompleteInfoFeeListener extends IInterface {
    void onComplete(int feeType, int result, int fee) throws RemoteException;

    void onFailed(int code) throws RemoteException;

    public static abstract class Stub extends Binder implements GetSnsCompleteInfoFeeListener {
        public Stub() {
            // Registers the descriptor so queryLocalInterface on this object returns it, which
            // lets asInterface skip the proxy within the same process.
            attachInterface(this, "com.yy.sdk.module.relationship.IGetSnsCompleteInfoFeeListener");
        }

        public static GetSnsCompleteInfoFeeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.relationship.IGetSnsCompleteInfoFeeListener");
            if (iin == null || !(iin instanceof GetSnsCompleteInfoFeeListener)) {
                return new Proxy2(obj);
            }
            return (GetSnsCompleteInfoFeeListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.module.relationship.IGetSnsCompleteInfoFeeListener");
                    // The three readInt calls run left to right, so onComplete receives the values
                    // in the order Proxy2 wrote them.
                    onComplete(data.readInt(), data.readInt(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.module.relationship.IGetSnsCompleteInfoFeeListener");
                    onFailed(data.readInt());
                    return true;
                // IBinder.INTERFACE_TRANSACTION answers a descriptor query without touching the
                // subclass.
                case 1598968902:
                    reply.writeString("com.yy.sdk.module.relationship.IGetSnsCompleteInfoFeeListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements GetSnsCompleteInfoFeeListener {
            private IBinder mRemote;

            Proxy2(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onComplete(int lastSeqId, int opCode, int fee) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IGetSnsCompleteInfoFeeListener");
                    _data.writeInt(lastSeqId);
                    _data.writeInt(opCode);
                    _data.writeInt(fee);
                    // Flag 1 is FLAG_ONEWAY, so no reply is requested, and an exception in the
                    // remote onComplete does not reach this caller.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.relationship.IGetSnsCompleteInfoFeeListener");
                    _data.writeInt(code);
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    // Recycling in finally returns the pooled parcel even when transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
