package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback delivering the infos of the users of a random room, or a result code on failure.
 */
public interface GetRdRoomUInfoListener extends IInterface {
    /**
     * The raw Map goes through writeMap and readHashMap, so every key and value must be a type
     * Parcel can write, such as String, Integer or a Parcelable. Other types throw while the map
     * is written.
     */
    void onRoomUserInfo(long roomId, Map infos) throws RemoteException;

    void onResultCode(int code) throws RemoteException;

    abstract class Stub extends Binder implements GetRdRoomUInfoListener {
        /**
         * This must match on both sides, because enforceInterface and queryLocalInterface both
         * check it.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomUInfoListener";
        static final int TRANSACTION_onRoomUserInfo = 1;
        static final int TRANSACTION_onResultCode = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetRdRoomUInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetRdRoomUInfoListener) {
                return (GetRdRoomUInfoListener) iin;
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
                case TRANSACTION_onRoomUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // roomId is read before infos because that is the order the proxy writes them.
                    long _roomId = data.readLong();
                    // This class's loader is used to rebuild Parcelable values. The receiver
                    // always gets a HashMap, whatever Map type the sender passed, and a null map
                    // arrives as null.
                    Map _infos = data.readHashMap(getClass().getClassLoader());
                    onRoomUserInfo(_roomId, _infos);
                    // The proxy's readException relies on this reply header.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResultCode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onResultCode(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetRdRoomUInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRoomUserInfo(long roomId, Map infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeMap(infos);
                    // This call blocks until the listener has run, and the whole map is copied
                    // into one transaction.
                    mRemote.transact(TRANSACTION_onRoomUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The parcels go back to the pool even when writeMap or transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResultCode(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onResultCode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
