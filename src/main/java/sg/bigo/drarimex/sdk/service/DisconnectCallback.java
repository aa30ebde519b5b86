package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way outcome of a link request (connect, log-in): success, or a failure with its code, reason
 * and, for locked accounts, the attempts left and the lock time.
 */
public interface DisconnectCallback extends IInterface {

    void onSuccess() throws RemoteException;

    void onFailure(int resCode, String reason, int timeLeft, int limitSec) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements DisconnectCallback {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.service.DisconnectCallback";
        /**
         * Both sides must use the same codes. Proxy sends them and onTransact dispatches on them.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailure = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static DisconnectCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DisconnectCallback) {
                return (DisconnectCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Both calls are one-way, so neither case writes anything to reply.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess: {
                    // Throws if the caller's interface token does not match DESCRIPTOR, so the
                    // call is not made.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy.onFailure writes: resCode, reason, timeLeft,
                    // limitSec.
                    int _arg0 = data.readInt();
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    onFailure(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements DisconnectCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The remote binder, not this proxy. It lets asInterface and equality checks see
                // the same object.
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply means the call returns without waiting.
                    // Exceptions thrown by the remote implementation do not reach this caller.
                    remote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the parcel returns to the pool even if transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int resCode, String reason, int timeLeft, int limitSec) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    // The token goes first because the Stub checks it before reading any argument.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeString(reason);
                    _data.writeInt(timeLeft);
                    _data.writeInt(limitSec);
                    remote.transact(Stub.TRANSACTION_onFailure, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The same base as Stub, under the name some implementations extend.
     */
    public static abstract class DisconnectCallbackStub extends Stub {
    }
}
