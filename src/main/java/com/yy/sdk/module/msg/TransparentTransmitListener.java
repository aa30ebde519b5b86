/*
 * Binder interface for forwarding either an int pair or an app id with a string. It follows the
 * same stub, proxy and asInterface pattern as PullHistoryMsgListener, but both calls are one-way:
 * the proxy sends no reply parcel and returns without waiting, so the caller gets neither a result
 * nor an exception from the receiver.
 */
package com.yy.sdk.module.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TransparentTransmitListener extends IInterface {

    public static abstract class TransmitStub extends Binder implements TransparentTransmitListener {
        private static final String DESCRIPTOR = "com.yy.sdk.module.msg.ITransparentTransmitListener";

        private static class TransmitProxy implements TransparentTransmitListener {
            private IBinder remote;

            TransmitProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onTransmitInt(int appId, int msgType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(TransmitStub.DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeInt(msgType);
                    // Flag 1 is FLAG_ONEWAY, which is why the reply parcel is null.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * The second argument is a String despite its name and is written after the int,
             * matching the reads in case 2.
             */
            public void onTransmitString(int appId, String msgType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(TransmitStub.DESCRIPTOR);
                    _data.writeInt(appId);
                    _data.writeString(msgType);
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public TransmitStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder; the local object is used only if it implements this
         * interface.
         */
        public static TransparentTransmitListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof TransparentTransmitListener)) {
                return new TransmitProxy(obj);
            }
            return (TransparentTransmitListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // No writeNoException here, since one-way calls carry no reply.
                    onTransmitInt(data.readInt(), data.readInt());
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onTransmitString(data.readInt(), data.readString());
                    return true;
                // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with the descriptor.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onTransmitInt(int appId, int msgType) throws RemoteException;

    void onTransmitString(int appId, String msgType) throws RemoteException;
}
