package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback delivering the rooms of a family by id, or an error code.
 */
public interface ChatRoomCallback extends IInterface {
    /**
     * The Map is raw, so keys and values are not type-checked at compile time. Only types
     * Parcel.writeMap supports can cross the binder.
     */
    void onRoomsLoaded(Map rooms) throws RemoteException;

    void onError(int code) throws RemoteException;

    abstract class Stub extends Binder implements ChatRoomCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.ChatRoomCallback";
        /**
         * These codes must match in Stub and Proxy. Otherwise rooms are delivered to onError or
         * the reverse.
         */
        static final int TRANSACTION_onRoomsLoaded = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Lets asInterface in this process return this object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static ChatRoomCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local object is called directly without parceling. A remote binder gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ChatRoomCallback) {
                return (ChatRoomCallback) iin;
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
                case TRANSACTION_onRoomsLoaded: {
                    // Rejects a parcel written for a different interface.
                    data.enforceInterface(DESCRIPTOR);
                    // The class loader of the runtime Stub subclass is used to rebuild custom
                    // Parcelable values in the map. Values that loader cannot load fail here.
                    Map _rooms = data.readHashMap(getClass().getClassLoader());
                    onRoomsLoaded(_rooms);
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

        private static class Proxy implements ChatRoomCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRoomsLoaded(Map rooms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Must stay paired with readHashMap in the Stub. A null map is written and
                    // read back as null.
                    _data.writeMap(rooms);
                    // Flag 0 blocks this thread until the receiver returns.
                    mRemote.transact(TRANSACTION_onRoomsLoaded, _data, _reply, 0);
                    // Rethrows an exception the receiving Stub reported.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns the parcels even when transact throws.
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
