package sg.bigo.drarimex.sdk.module.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.config.FrozenInfo;

/**
 * Binder callback delivering the frozen states of the queried users, or an error code.
 */
public interface FrozenInfoCallback extends IInterface {
    /**
     * Across processes a null list arrives as null, not as an empty list.
     */
    void onFrozenInfos(List<FrozenInfo> infos) throws RemoteException;

    /**
     * The timeout runners in this package send code 13 here.
     */
    void onFrozenError(int code) throws RemoteException;

    abstract class Stub extends Binder implements FrozenInfoCallback {
        /**
         * Both sides check this token on every call. Renaming the interface or its package breaks
         * calls with any peer still using the old name.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.user.FrozenInfoCallback";
        /**
         * These codes identify each method on the wire and must match in both processes. A new
         * method takes a new number rather than shifting these.
         */
        static final int TRANSACTION_onFrozenInfos = 1;
        static final int TRANSACTION_onFrozenError = 2;

        public Stub() {
            // Registering here lets queryLocalInterface return this object inside the same
            // process, so calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder from this process gives the object itself. Any other
         * binder is wrapped in a Proxy.
         */
        public static FrozenInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof FrozenInfoCallback) {
                return (FrozenInfoCallback) iin;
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
                // Answers the framework's request for the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onFrozenInfos: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    List<FrozenInfo> _infos = data.createTypedArrayList(FrozenInfo.CREATOR);
                    onFrozenInfos(_infos);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFrozenError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onFrozenError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements FrozenInfoCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFrozenInfos(List<FrozenInfo> infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null list goes out as length -1 and is rebuilt as null by
                    // createTypedArrayList.
                    _data.writeTypedList(infos);
                    // Flag 0 makes this a blocking call that waits for the reply.
                    mRemote.transact(TRANSACTION_onFrozenInfos, _data, _reply, 0);
                    // Rethrows an exception the other side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Kept in finally so both parcels go back to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFrozenError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onFrozenError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
