package sg.bigo.drarimex.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a phone book upload: whether the server keeps matching the contacts, or how many were updated (12 a failure).
 */
public interface AppUpdateContactsListener extends IInterface {
    void onEnabledChanged(boolean enabled) throws RemoteException;

    void onUpdateCount(int count) throws RemoteException;

    abstract class Stub extends Binder implements AppUpdateContactsListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.buddy.AppUpdateContactsListener";
        /**
         * These codes are the wire contract between Stub and Proxy. Both sides must keep the same
         * numbers.
         */
        static final int TRANSACTION_onEnabledChanged = 1;
        static final int TRANSACTION_onUpdateCount = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object for an in-process binder. Any other
         * binder gets a Proxy.
         */
        public static AppUpdateContactsListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AppUpdateContactsListener) {
                return (AppUpdateContactsListener) iin;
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
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onEnabledChanged: {
                    // Throws SecurityException when the parcel's interface token is not this
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int. Proxy writes 1 or 0, and any non-zero value
                    // reads as true.
                    boolean _enabled = data.readInt() != 0;
                    onEnabledChanged(_enabled);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUpdateCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _count = data.readInt();
                    onUpdateCount(_count);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes fall through to Binder, which handles its own framework
                    // transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AppUpdateContactsListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onEnabledChanged(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    // This call blocks until the remote method returns. A remote exception comes
                    // back through readException.
                    mRemote.transact(TRANSACTION_onEnabledChanged, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally, so the parcels are released even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUpdateCount(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(count);
                    mRemote.transact(TRANSACTION_onUpdateCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
