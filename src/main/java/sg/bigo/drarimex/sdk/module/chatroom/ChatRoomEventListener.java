package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a room action request: the seat and the mic state, or a changed seat.
 */
public interface ChatRoomEventListener extends IInterface {
    /**
     * All five arguments are ints, so the compiler cannot catch a reordering. The Stub and Proxy
     * must keep seat, flags, time, uid, limit in this exact order.
     */
    void onMicStatusChanged(int seat, int flags, int time, int uid, int limit) throws RemoteException;

    void onSeatUpdated(int seat) throws RemoteException;

    abstract class Stub extends Binder implements ChatRoomEventListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.ChatRoomEventListener";
        /**
         * These codes must match in Stub and Proxy. A mismatch calls the wrong method with misread
         * arguments.
         */
        static final int TRANSACTION_onMicStatusChanged = 1;
        static final int TRANSACTION_onSeatUpdated = 2;

        public Stub() {
            // Lets asInterface in this process return this object directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static ChatRoomEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the object is used without parceling, on the caller's thread.
            // Otherwise calls go through a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ChatRoomEventListener) {
                return (ChatRoomEventListener) iin;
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
                case TRANSACTION_onMicStatusChanged: {
                    // Throws SecurityException when the token names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the Proxy's write order exactly. Swapping two reads silently
                    // exchanges values.
                    int _seat = data.readInt();
                    int _flags = data.readInt();
                    int _time = data.readInt();
                    int _uid = data.readInt();
                    int _limit = data.readInt();
                    onMicStatusChanged(_seat, _flags, _time, _uid, _limit);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSeatUpdated: {
                    data.enforceInterface(DESCRIPTOR);
                    int _seat = data.readInt();
                    onSeatUpdated(_seat);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ChatRoomEventListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onMicStatusChanged(int seat, int flags, int time, int uid, int limit) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here defines the read order in the Stub.
                    _data.writeInt(seat);
                    _data.writeInt(flags);
                    _data.writeInt(time);
                    _data.writeInt(uid);
                    _data.writeInt(limit);
                    // Flag 0 makes this a blocking two-way call.
                    mRemote.transact(TRANSACTION_onMicStatusChanged, _data, _reply, 0);
                    // Rethrows an exception raised on the receiving side.
                    _reply.readException();
                } finally {
                    // The finally block returns the parcels to the pool even if transact fails.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSeatUpdated(int seat) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seat);
                    mRemote.transact(TRANSACTION_onSeatUpdated, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
