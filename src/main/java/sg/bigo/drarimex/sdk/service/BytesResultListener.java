/*
 * Defines a two-method Binder callback that delivers either a byte array or an integer failure
 * code across processes. The abstract stub is the receiving side. Its constructor registers it
 * under the descriptor string, and asInterface returns it directly when the binder is local and
 * otherwise wraps the binder in the private proxy. The proxy writes the descriptor and arguments
 * into a Parcel and sends them with a transaction number. onTransact on the stub checks the
 * descriptor, reads the arguments in the same order and calls the matching method. Both calls are
 * one-way, so no reply is read.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BytesResultListener extends IInterface {

    public static abstract class BytesResultListenerStub extends Binder implements BytesResultListener {

        private static class BytesResultListenerProxy implements BytesResultListener {
            private android.os.IBinder remote;

            BytesResultListenerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public void onBytesResult(byte[] result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IBytesResultListener");
                    _data.writeByteArray(result);
                    // Flag 1 is IBinder.FLAG_ONEWAY: transact returns without waiting for the
                    // receiver, which is why the reply parcel is null.
                    remote.transact(BytesResultListenerStub.TRANSACTION_onBytesResult, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onFailure(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IBytesResultListener");
                    _data.writeInt(code);
                    remote.transact(BytesResultListenerStub.TRANSACTION_onFailure, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and stub share these transaction numbers; changing the value on one side only
         * would route calls to the wrong method.
         */
        static final int TRANSACTION_onBytesResult = 1;
        static final int TRANSACTION_onFailure = 2;

        public BytesResultListenerStub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.service.IBytesResultListener");
        }

        public static BytesResultListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.service.IBytesResultListener");
            // A null local interface means the binder lives in another process, so calls go
            // through the proxy.
            if (iin == null || !(iin instanceof BytesResultListener)) {
                return new BytesResultListenerProxy(obj);
            }
            return (BytesResultListener) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onBytesResult /*1*/:
                    // Rejects the parcel if its descriptor does not match, before any argument is
                    // read.
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IBytesResultListener");
                    onBytesResult(data.createByteArray());
                    return true;
                case TRANSACTION_onFailure /*2*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IBytesResultListener");
                    onFailure(data.readInt());
                    return true;
                // Answers the framework's descriptor query with the same string the constructor
                // registered.
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.drarimex.sdk.service.IBytesResultListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onBytesResult(byte[] result) throws RemoteException;

    void onFailure(int code) throws RemoteException;

    /**
     * The same base as BytesResultListenerStub, under the name most implementations extend.
     */
    public static abstract class Stub extends BytesResultListenerStub {
    }
}
