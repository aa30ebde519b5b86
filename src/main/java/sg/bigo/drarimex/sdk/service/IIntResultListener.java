/*
 * Defines a Binder callback carrying one int, either as a success value or as a failure code.
 * Because both payloads are a single int, only the transaction number keeps them apart. The stub
 * registers itself under its descriptor, and asInterface returns it as is for a local binder and
 * wraps a remote binder in the private proxy. The proxy writes the descriptor and the int into a
 * Parcel and sends it one-way. onTransact on the receiving side checks the descriptor, reads the
 * int and calls onSuccess or onFailure.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IIntResultListener extends IInterface {

    public static abstract class IIntResultListenerStub extends Binder implements IIntResultListener {

        private static class IIntResultListenerProxy implements IIntResultListener {
            private android.os.IBinder remote;

            IIntResultListenerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public void onSuccess(int resultCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IIntResultListener");
                    _data.writeInt(resultCode);
                    // Flag 1 is IBinder.FLAG_ONEWAY; no reply is awaited, so the reply parcel is
                    // null.
                    remote.transact(IIntResultListenerStub.TRANSACTION_onSuccess, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onFailure(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IIntResultListener");
                    _data.writeInt(code);
                    remote.transact(IIntResultListenerStub.TRANSACTION_onFailure, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Since both calls send just one int, this number alone decides how it is read: code 1
         * with 5 calls onSuccess(5), while code 2 with 5 calls onFailure(5).
         */
        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onSuccess = 1;

        public IIntResultListenerStub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.service.IIntResultListener");
        }

        public static IIntResultListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.service.IIntResultListener");
            // Also falls back to the proxy when the local object does not implement this
            // interface.
            if (iin == null || !(iin instanceof IIntResultListener)) {
                return new IIntResultListenerProxy(obj);
            }
            return (IIntResultListener) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onFailure /*2*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IIntResultListener");
                    onFailure(data.readInt());
                    return true;
                case TRANSACTION_onSuccess /*1*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IIntResultListener");
                    onSuccess(data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.drarimex.sdk.service.IIntResultListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onFailure(int code) throws RemoteException;

    void onSuccess(int resultCode) throws RemoteException;

    /**
     * The same base as IIntResultListenerStub, under the name most implementations extend.
     */
    public static abstract class Stub extends IIntResultListenerStub {
    }
}
