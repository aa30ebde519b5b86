package sg.bigo.drarimex.sdk.module.unread;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the unread counts: the screens register for the changes of the counts.
 */
public interface UnreadManager2 extends IInterface {
    /**
     * The listener crosses as a binder. A null listener arrives as null on the other side.
     */
    void addUnreadListener(UnreadCallback listener) throws RemoteException;

    void removeUnreadListener(UnreadCallback listener) throws RemoteException;

    abstract class Stub extends Binder implements UnreadManager2 {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.unread.UnreadManager2";
        /**
         * These codes and the argument order are shared with the Proxy; both sides must change
         * together.
         */
        static final int TRANSACTION_addUnreadListener = 1;
        static final int TRANSACTION_removeUnreadListener = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UnreadManager2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UnreadManager2) {
                return (UnreadManager2) iin;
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
                case TRANSACTION_addUnreadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // asInterface builds a new Proxy on every call. For a remote caller, the
                    // listener passed to add and the one passed to remove are therefore different
                    // objects, and only their asBinder() matches.
                    UnreadCallback _listener = UnreadCallback.Stub.asInterface(data.readStrongBinder());
                    addUnreadListener(_listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeUnreadListener: {
                    data.enforceInterface(DESCRIPTOR);
                    UnreadCallback _listener = UnreadCallback.Stub.asInterface(data.readStrongBinder());
                    removeUnreadListener(_listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UnreadManager2 {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void addUnreadListener(UnreadCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder rather than refused.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Blocking call that returns after the service has run addUnreadListener.
                    // readException rethrows any error it reported.
                    mRemote.transact(TRANSACTION_addUnreadListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels come back even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeUnreadListener(UnreadCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_removeUnreadListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
