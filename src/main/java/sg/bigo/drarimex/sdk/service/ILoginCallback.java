package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way outcome of a log-in or sign-up sent to the service.
 */
public interface ILoginCallback extends IInterface {

    void onLoginSuccess() throws RemoteException;

    /**
     * code is the log-in result; errorLeft and countFailed tell how many wrong passwords are left
     * and were made.
     */
    void onLoginFail(int code, String reason, int errorLeft, int countFailed) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements ILoginCallback {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.service.ILoginCallback";
        static final int TRANSACTION_onLoginSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Both sides must use these same numbers. Swapping them would report a failed log-in as a
         * success, or the other way round.
         */
        static final int TRANSACTION_onLoginFail = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Makes asInterface return this object itself to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static ILoginCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callers get the object itself, and their calls run at once on their own
            // thread.
            if (iin instanceof ILoginCallback) {
                return (ILoginCallback) iin;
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
                case TRANSACTION_onLoginSuccess: {
                    // Rejects a parcel whose token is not this interface's DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    onLoginSuccess();
                    return true;
                }
                case TRANSACTION_onLoginFail: {
                    data.enforceInterface(DESCRIPTOR);
                    // The values are read in the order the Proxy writes them: code, reason,
                    // errorLeft, countFailed. Changing the order on one side only moves every
                    // value into the wrong parameter.
                    int _arg0 = data.readInt();
                    // A null reason written with writeString reads back as null.
                    String _arg1 = data.readString();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    onLoginFail(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                default:
                    // Binder's own codes, such as dump and ping, are handled by the base class.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements ILoginCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLoginSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_onLoginSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onLoginFail(int code, String reason, int errorLeft, int countFailed) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(reason);
                    _data.writeInt(errorLeft);
                    _data.writeInt(countFailed);
                    // One-way: transact returns without waiting for onLoginFail to run, and reply
                    // stays null.
                    remote.transact(Stub.TRANSACTION_onLoginFail, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally keeps the pool from leaking when the remote side has
                    // died.
                    _data.recycle();
                }
            }
        }
    }
}
