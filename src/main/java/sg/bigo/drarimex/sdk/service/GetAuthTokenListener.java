/*
 * Defines a Binder callback that reports, from one process to another, either a token result or a
 * failure code. A token result is made of a uid, a string and a status. The stub constructor
 * registers the object under its descriptor, so asInterface can hand back the object itself for a
 * local binder and builds the private proxy for a remote one. The proxy serializes arguments into
 * a Parcel and sends a one-way transaction. onTransact on the receiving stub checks the descriptor
 * and reads the arguments back in the same order before calling the method.
 */
package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GetAuthTokenListener extends IInterface {

    public static abstract class GetAuthTokenListenerStub extends Binder implements GetAuthTokenListener {

        private static class GetAuthTokenListenerProxy implements GetAuthTokenListener {
            private android.os.IBinder remote;

            GetAuthTokenListenerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public android.os.IBinder asBinder() {
                return remote;
            }

            public void onTokenResult(int uid, String authInfo, int status)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IGetAuthTokenListener");
                    // The order int, string, int must match the reads in onTransact; the two ints
                    // are told apart only by position.
                    _data.writeInt(uid);
                    _data.writeString(authInfo);
                    _data.writeInt(status);
                    // One-way (flag 1): returns once the data is sent, and an exception thrown by
                    // the receiver is not seen here.
                    remote.transact(GetAuthTokenListenerStub.TRANSACTION_onTokenResult, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onFailure(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.service.IGetAuthTokenListener");
                    _data.writeInt(code);
                    remote.transact(GetAuthTokenListenerStub.TRANSACTION_onFailure, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_onFailure = 2;
        static final int TRANSACTION_onTokenResult = 1;

        /**
         * Registers this object under the descriptor so queryLocalInterface can find it within the
         * process.
         */
        public GetAuthTokenListenerStub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.service.IGetAuthTokenListener");
        }

        public static GetAuthTokenListener asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.service.IGetAuthTokenListener");
            if (iin == null || !(iin instanceof GetAuthTokenListener)) {
                return new GetAuthTokenListenerProxy(obj);
            }
            return (GetAuthTokenListener) iin;
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_onFailure /*2*/:
                    // Throws if the incoming descriptor differs, so a parcel meant for another
                    // interface is not read.
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IGetAuthTokenListener");
                    onFailure(data.readInt());
                    return true;
                case TRANSACTION_onTokenResult /*1*/:
                    data.enforceInterface("sg.bigo.drarimex.sdk.service.IGetAuthTokenListener");
                    onTokenResult(data.readInt(), data.readString(), data.readInt());
                    return true;
                case INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.drarimex.sdk.service.IGetAuthTokenListener");
                    return true;
                default:
                    // Unknown codes go to Binder's default handling, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onFailure(int code) throws RemoteException;

    void onTokenResult(int uid, String authInfo, int status) throws RemoteException;
}
