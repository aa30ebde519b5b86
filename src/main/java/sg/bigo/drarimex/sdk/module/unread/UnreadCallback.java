package sg.bigo.drarimex.sdk.module.unread;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of the unread counts: the new total with the chats that changed, or that all counts were cleared.
 */
public interface UnreadCallback extends IInterface {
    /**
     * chatIds may be null, and the binder carries it as a null array.
     */
    void onUnreadUpdated(int total, long[] chatIds) throws RemoteException;

    void onUnreadCleared() throws RemoteException;

    abstract class Stub extends Binder implements UnreadCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.unread.UnreadCallback";
        /**
         * These codes and the argument order form the wire format shared by Stub and Proxy, so
         * change both together.
         */
        static final int TRANSACTION_onUnreadUpdated = 1;
        static final int TRANSACTION_onUnreadCleared = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UnreadCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UnreadCallback) {
                return (UnreadCallback) iin;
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
                case TRANSACTION_onUnreadUpdated: {
                    // A parcel whose interface token is not DESCRIPTOR is rejected with a
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the Proxy writes: the int total, then the long array.
                    int _total = data.readInt();
                    long[] _chatIds = data.createLongArray();
                    onUnreadUpdated(_total, _chatIds);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUnreadCleared: {
                    data.enforceInterface(DESCRIPTOR);
                    onUnreadCleared();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UnreadCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onUnreadUpdated(int total, long[] chatIds) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(total);
                    _data.writeLongArray(chatIds);
                    // Flags 0 makes this a blocking call. The caller waits until the listener
                    // returns, and readException rethrows any error the other side reported.
                    mRemote.transact(TRANSACTION_onUnreadUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws, and neither may
                    // be used after recycle.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUnreadCleared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onUnreadCleared, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
