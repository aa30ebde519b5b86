package sg.bigo.drarimex.sdk.module.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a phone binding update: success, or the failure code and the second value the server returns.
 */
public interface IEventCallback extends IInterface {
    void onSuccess() throws RemoteException;

    void onFailed(int code, int extra) throws RemoteException;

    abstract class Stub extends Binder implements IEventCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.user.IEventCallback";
        /**
         * Transaction codes are part of the wire contract. Both processes must use the same
         * numbers, so renumbering breaks peers built with the old values.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IEventCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the local Stub is returned as is, and calls run directly without
            // parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IEventCallback) {
                return (IEventCallback) iin;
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
                    // Rejects a parcel whose interface token differs from DESCRIPTOR, which the
                    // proxy writes first.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order the proxy writes: code, then extra. Reordering one side
                    // swaps the two values.
                    int _code = data.readInt();
                    int _extra = data.readInt();
                    onFailed(_code, _extra);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IEventCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes the call synchronous, so the caller blocks until the remote
                    // onSuccess returns.
                    mRemote.transact(TRANSACTION_onSuccess, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side.
                    _reply.readException();
                } finally {
                    // Runs even when transact throws, so both pooled parcels are always returned.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int code, int extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeInt(extra);
                    mRemote.transact(TRANSACTION_onFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
