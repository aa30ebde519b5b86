package sg.bigo.drarimex.sdk.module.mediashare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a like, unlike or delete in the media share: the id it touched, or an error code.
 */
public interface DataCallback extends IInterface {
    void onSuccess(long id) throws RemoteException;

    void onFailure(int code) throws RemoteException;

    abstract class Stub extends Binder implements DataCallback {
        /**
         * Must equal the peer's descriptor; enforceInterface rejects a call whose token differs.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.mediashare.DataCallback";
        /**
         * These numbers, not the method names, cross the wire; FIRST_CALL_TRANSACTION is 1, and
         * both ends must use the same codes.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailure = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Stub itself is returned, and calls run directly without
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof DataCallback) {
                return (DataCallback) iin;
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
                case TRANSACTION_onSuccess: {
                    // Reads must follow the Proxy's write order: token, then the argument.
                    data.enforceInterface(DESCRIPTOR);
                    long _id = data.readLong();
                    onSuccess(_id);
                    // Lets the Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onFailure(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall to Binder, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements DataCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    // Flags 0 makes the call synchronous: it blocks until the remote method
                    // returns, and readException rethrows an exception it reported.
                    mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
