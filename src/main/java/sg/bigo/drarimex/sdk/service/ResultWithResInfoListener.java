/*
 * Defines a Binder callback that signals, across processes, either plain success or an error code
 * with a reason string. The stub constructor registers the object under its descriptor.
 * asInterface therefore returns it directly in the same process and otherwise wraps the binder in
 * the private proxy. Each proxy method writes the descriptor and its arguments into a Parcel and
 * sends a one-way transaction. The receiving onTransact checks the descriptor, reads the same
 * values back and calls onError or onSuccess.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultWithResInfoListener extends IInterface {

    public static abstract class ResultWithResInfoListenerStub extends Binder implements ResultWithResInfoListener {

        private static class ResultWithResInfoListenerProxy implements ResultWithResInfoListener {
            private android.os.IBinder remote;

            ResultWithResInfoListenerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public void onError(int errorCode, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IResultWithResInfoListener");
                    // Int before string, matching the read order in onTransact.
                    _data.writeInt(errorCode);
                    _data.writeString(reason);
                    remote.transact(ResultWithResInfoListenerStub.TRANSACTION_onError, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // onSuccess sends only the descriptor; the transaction number alone tells the
                    // receiver which method to call.
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IResultWithResInfoListener");
                    // Flag 1 is IBinder.FLAG_ONEWAY: the call returns without waiting, so no reply
                    // parcel is given.
                    remote.transact(ResultWithResInfoListenerStub.TRANSACTION_onSuccess, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onError = 2;
        static final int TRANSACTION_onSuccess = 1;

        public ResultWithResInfoListenerStub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.service.IResultWithResInfoListener");
        }

        public static ResultWithResInfoListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.service.IResultWithResInfoListener");
            // Without a matching local object, as for a binder from another process, calls go
            // through the proxy.
            if (iin == null || !(iin instanceof ResultWithResInfoListener)) {
                return new ResultWithResInfoListenerProxy(obj);
            }
            return (ResultWithResInfoListener) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onError /*2*/:
                    // enforceInterface throws if the descriptor does not match, so a wrong parcel
                    // is never read as arguments.
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IResultWithResInfoListener");
                    onError(data.readInt(), data.readString());
                    return true;
                case TRANSACTION_onSuccess /*1*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IResultWithResInfoListener");
                    onSuccess();
                    return true;
                case INTERFACE_TRANSACTION:
                    // Answers the descriptor query with the string the constructor registered.
                    reply.writeString("sg.bigo.drarimex.sdk.service.IResultWithResInfoListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onError(int errorCode, String reason) throws RemoteException;

    void onSuccess() throws RemoteException;

    /**
     * The same base as ResultWithResInfoListenerStub, under the name most implementations extend.
     */
    public static abstract class Stub extends ResultWithResInfoListenerStub {
    }
}
