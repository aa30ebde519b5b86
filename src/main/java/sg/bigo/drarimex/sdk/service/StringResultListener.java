/*
 * Defines a Binder callback that returns either a string or an int code between processes.
 * asInterface returns a local object found by queryLocalInterface under the descriptor, and
 * otherwise wraps the binder in the private proxy. The proxy writes the descriptor and one
 * argument into a Parcel and sends it one-way under transaction 1 or 2. onTransact on the
 * receiving stub checks the descriptor, reads that argument and calls the matching method.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StringResultListener extends IInterface {

    public static abstract class StringResultListenerStub extends Binder implements StringResultListener {

        private static class StringResultListenerProxy implements StringResultListener {
            private android.os.IBinder remote;

            StringResultListenerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public void onStringResult(String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IStringResultListener");
                    _data.writeString(result);
                    // Flag 1 is IBinder.FLAG_ONEWAY: the caller does not wait and no reply parcel
                    // is used.
                    remote.transact(StringResultListenerStub.TRANSACTION_onStringResult, _data, null, 1);
                } finally {
                    // Recycled in finally so the pooled Parcel goes back even if transact throws.
                    _data.recycle();
                }
            }

            public void onCodeResult(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IStringResultListener");
                    _data.writeInt(code);
                    remote.transact(StringResultListenerStub.TRANSACTION_onCodeResult, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Proxy and stub both rely on these values: code 1 is read with readString and code 2 with
         * readInt.
         */
        static final int TRANSACTION_onCodeResult = 2;
        static final int TRANSACTION_onStringResult = 1;

        public static StringResultListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.service.IStringResultListener");
            if (iin == null || !(iin instanceof StringResultListener)) {
                return new StringResultListenerProxy(obj);
            }
            return (StringResultListener) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onCodeResult /*2*/:
                    // Throws if the descriptor in the parcel differs, before the int is read.
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IStringResultListener");
                    onCodeResult(data.readInt());
                    return true;
                case TRANSACTION_onStringResult /*1*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IStringResultListener");
                    onStringResult(data.readString());
                    return true;
                case INTERFACE_TRANSACTION:
                    // Replies to the descriptor query with the same string the proxy writes as its
                    // token.
                    reply.writeString("sg.bigo.drarimex.sdk.service.IStringResultListener");
                    return true;
                default:
                    // Other codes fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onCodeResult(int code) throws RemoteException;

    void onStringResult(String result) throws RemoteException;

    /**
     * The same base as StringResultListenerStub, under the name most implementations extend.
     */
    public static abstract class Stub extends StringResultListenerStub {
    }
}
