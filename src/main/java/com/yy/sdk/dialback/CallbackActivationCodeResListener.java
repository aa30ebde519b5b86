/*
 * Carries the result of an activation code request across processes as a Binder interface with a
 * single method, onResult, which takes three ints. Proxy2 packs the three values into a one-way
 * transaction with code 1. Stub.onTransact reads them back in the same order and calls onResult on
 * the local implementation.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CallbackActivationCodeResListener extends IInterface {
    void onResult(int i, int i2, int i3) throws RemoteException;

    public static abstract class Stub extends Binder implements CallbackActivationCodeResListener {
        public Stub() {
            // Registering under the descriptor lets asInterface return this Stub itself when it is
            // called in the same process.
            attachInterface(this, "com.yy.sdk.dialback.ICallbackActivationCodeResListener");
        }

        public static CallbackActivationCodeResListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // If the binder holds no local object that implements this interface, it is wrapped in
            // a Proxy2.
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.dialback.ICallbackActivationCodeResListener");
            if (iin == null || !(iin instanceof CallbackActivationCodeResListener)) {
                return new Proxy2(obj);
            }
            return (CallbackActivationCodeResListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.ICallbackActivationCodeResListener");
                    // The three ints are read as requestType, appRet, interval, which is the order
                    // Proxy2 writes them. Because all three have the same type, swapping two of
                    // them on either side would not fail; it would deliver the values to the wrong
                    // parameters.
                    onResult(data.readInt(), data.readInt(), data.readInt());
                    return true;
                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION
                    reply.writeString("com.yy.sdk.dialback.ICallbackActivationCodeResListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements CallbackActivationCodeResListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(int requestType, int appRet, int interval) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.ICallbackActivationCodeResListener");
                    _data.writeInt(requestType);
                    _data.writeInt(appRet);
                    _data.writeInt(interval);
                    // Flag 1 is IBinder.FLAG_ONEWAY, so no reply is awaited and the reply parcel
                    // is null.
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
