package sg.bigo.drarimex.sdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way answer of a PIN-code request (log-in and credit screens): the phone number and the code,
 * or the failure code.
 */
public interface IIdCallback extends IInterface {

    /**
     * Both methods are sent one-way. The caller does not wait for the implementation, and
     * exceptions thrown there do not come back to it.
     */
    void onPinSuccess(long telNo, String pinCode) throws RemoteException;

    void onPinFailed(int errCode) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements IIdCallback {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.callback.IIdCallback";
        /**
         * Codes follow declaration order and both sides must agree on them. A new method takes the
         * next code and keeps the existing ones.
         */
        static final int TRANSACTION_onPinSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onPinFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns
            // it directly without any parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static IIdCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IIdCallback) {
                return (IIdCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPinSuccess: {
                    // Throws if the interface token the caller wrote does not equal DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match the Proxy's write order: the long first, then the
                    // string.
                    long _arg0 = data.readLong();
                    String _arg1 = data.readString();
                    onPinSuccess(_arg0, _arg1);
                    // Nothing is written to reply, since both calls are one-way.
                    return true;
                }
                case TRANSACTION_onPinFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onPinFailed(_arg0);
                    return true;
                }
                default:
                    // Codes not handled here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements IIdCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPinSuccess(long telNo, String pinCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(telNo);
                    _data.writeString(pinCode);
                    // The reply is null because the call is one-way. transact returns without
                    // waiting for the receiver to run.
                    remote.transact(Stub.TRANSACTION_onPinSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onPinFailed(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(errCode);
                    remote.transact(Stub.TRANSACTION_onPinFailed, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
