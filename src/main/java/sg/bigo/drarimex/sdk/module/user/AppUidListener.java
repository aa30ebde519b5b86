package sg.bigo.drarimex.sdk.module.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback delivering which phone numbers belong to users of the app, with their uids and last online times, or an error code.
 */
public interface AppUidListener extends IInterface {
    /**
     * Each array crosses on its own and may arrive null. Nothing here checks that their lengths
     * match.
     */
    void onAppUidTypes(long[] phones, int[] uids, int[] lastOnlineTimes) throws RemoteException;

    void onOpFailed(int code) throws RemoteException;

    abstract class Stub extends Binder implements AppUidListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.user.AppUidListener";
        /**
         * These codes and the argument order form the wire format shared by Stub and Proxy, so
         * change both together.
         */
        static final int TRANSACTION_onAppUidTypes = 1;
        static final int TRANSACTION_onOpFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AppUidListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AppUidListener) {
                return (AppUidListener) iin;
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
                case TRANSACTION_onAppUidTypes: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order exactly: the long array, then the
                    // two int arrays. Any mismatch misreads every later value.
                    long[] _phones = data.createLongArray();
                    int[] _uids = data.createIntArray();
                    int[] _lastOnlineTimes = data.createIntArray();
                    onAppUidTypes(_phones, _uids, _lastOnlineTimes);
                    reply.writeNoException();
                    // Returning true marks the code as handled, and writeNoException lets the
                    // caller's readException return normally.
                    return true;
                }
                case TRANSACTION_onOpFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onOpFailed(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AppUidListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAppUidTypes(long[] phones, int[] uids, int[] lastOnlineTimes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(phones);
                    _data.writeIntArray(uids);
                    _data.writeIntArray(lastOnlineTimes);
                    // Flags 0 means the caller blocks until the other side's onAppUidTypes
                    // returns. A dead peer surfaces as a RemoteException.
                    mRemote.transact(TRANSACTION_onAppUidTypes, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels come back even when transact
                    // throws. Neither may be used afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOpFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onOpFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
