package sg.bigo.drarimex.sdk.module.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback delivering the uids found for the queried phone tokens, or an error code.
 */
public interface ModuleCallbackB extends IInterface {
    void onUidsLoaded(long[] tokens, int[] uids) throws RemoteException;

    void onError(int code) throws RemoteException;

    /**
     * The local side. The constructor registers this object, so asInterface in the same process
     * returns it instead of a proxy.
     */
    abstract class Callback extends Binder implements ModuleCallbackB {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.user.ModuleCallbackB";
        static final int TRANSACTION_onUidsLoaded = 1;
        static final int TRANSACTION_onError = 2;

        public Callback() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from another process gets a Proxy that marshals each
         * call into a parcel.
         */
        public static ModuleCallbackB asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ModuleCallbackB) {
                return (ModuleCallbackB) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes and argument order must match Proxy exactly: the tokens array, then the uids
            // array, or one int code. Changing only one side breaks the other process.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onUidsLoaded: {
                    // A parcel that does not start with this descriptor is rejected before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A null array written by Proxy is read back as null, so onUidsLoaded must
                    // accept null arrays.
                    long[] _tokens = data.createLongArray();
                    int[] _uids = data.createIntArray();
                    onUidsLoaded(_tokens, _uids);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ModuleCallbackB {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onUidsLoaded(long[] tokens, int[] uids) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(tokens);
                    _data.writeIntArray(uids);
                    // Flags 0 makes the call block until the other side returns. readException
                    // rethrows an exception that side wrote into the reply.
                    mRemote.transact(TRANSACTION_onUidsLoaded, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
