/*
 * Defines a Binder callback that returns either a string with a status or a bare int code between
 * processes. asInterface picks the same-process object that the stub constructor registered, or
 * else wraps the binder in the private proxy. The proxy packs the descriptor and arguments into a
 * Parcel and sends them one-way under transaction 1 or 2. The receiving stub's onTransact checks
 * the descriptor, reads the values back in write order and calls the method.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultListenerEx extends IInterface {

    public static abstract class ResultListenerExStub extends Binder implements ResultListenerEx {

        private static class ResultListenerExProxy implements ResultListenerEx {
            private android.os.IBinder remote;

            ResultListenerExProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public void onResultWithInfo(String result, int status)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IResultListenerEx");
                    // String then int: onTransact reads them in this order, so the two sides must
                    // change together.
                    _data.writeString(result);
                    _data.writeInt(status);
                    // Flag 1 is IBinder.FLAG_ONEWAY; the call does not wait for the receiver and
                    // takes no reply.
                    remote.transact(ResultListenerExStub.TRANSACTION_onResultWithInfo, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onResultCode(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IResultListenerEx");
                    _data.writeInt(code);
                    remote.transact(ResultListenerExStub.TRANSACTION_onResultCode, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Must equal the numbers used on the receiving side, or a call arrives at the other
         * method.
         */
        static final int TRANSACTION_onResultCode = 2;
        static final int TRANSACTION_onResultWithInfo = 1;

        public ResultListenerExStub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.service.IResultListenerEx");
        }

        public static ResultListenerEx asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.service.IResultListenerEx");
            if (iin == null || !(iin instanceof ResultListenerEx)) {
                return new ResultListenerExProxy(obj);
            }
            return (ResultListenerEx) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_onResultCode /*2*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IResultListenerEx");
                    onResultCode(data.readInt());
                    return true;
                case TRANSACTION_onResultWithInfo /*1*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IResultListenerEx");
                    // Java evaluates arguments left to right, so readString runs before readInt,
                    // as written by the proxy.
                    onResultWithInfo(data.readString(), data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.drarimex.sdk.service.IResultListenerEx");
                    return true;
                default:
                    // Codes other than 1, 2 and the descriptor query go to Binder's default
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onResultCode(int code) throws RemoteException;

    void onResultWithInfo(String result, int status) throws RemoteException;
}
