package sg.bigo.drarimex.sdk.module.videocommunity.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback delivering the unread notice counts by type, or that the counts were cleared.
 */
public interface UnreadNotifyCountCallback extends IInterface {
    /**
     * The counts map is raw, so its keys and values must be types that Parcel.writeMap can write.
     * The more flag follows the map.
     */
    void onGetUnreadNotifyCount(int uid, Map counts, boolean more) throws RemoteException;

    void onUnreadCountCleared() throws RemoteException;

    /**
     * This is the receiving side. A local caller gets this object, and a remote one goes through
     * onTransact.
     */
    abstract class Stub extends Binder implements UnreadNotifyCountCallback {
        /**
         * The token is checked on every call, so both processes need this exact string.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCountCallback";
        /**
         * The codes are fixed by the wire contract, and both peers must agree on them.
         */
        static final int TRANSACTION_onGetUnreadNotifyCount = 1;
        static final int TRANSACTION_onUnreadCountCleared = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UnreadNotifyCountCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the object is returned as it is, with no parceling.
            if (iin != null && iin instanceof UnreadNotifyCountCallback) {
                return (UnreadNotifyCountCallback) iin;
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
                case TRANSACTION_onGetUnreadNotifyCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    // The map is rebuilt as a HashMap, with values loaded by this class's loader.
                    // A null map arrives as null.
                    Map _counts = data.readHashMap(getClass().getClassLoader());
                    // The more flag is sent as an int, so any nonzero value reads as true.
                    boolean _more = data.readInt() != 0;
                    onGetUnreadNotifyCount(_uid, _counts, _more);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUnreadCountCleared: {
                    data.enforceInterface(DESCRIPTOR);
                    onUnreadCountCleared();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UnreadNotifyCountCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGetUnreadNotifyCount(int uid, Map counts, boolean more) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    // A key or value that Parcel cannot write throws here before transact, and the
                    // finally block still recycles both parcels.
                    _data.writeMap(counts);
                    _data.writeInt(more ? 1 : 0);
                    mRemote.transact(TRANSACTION_onGetUnreadNotifyCount, _data, _reply, 0);
                    // This rethrows an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUnreadCountCleared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onUnreadCountCleared, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
