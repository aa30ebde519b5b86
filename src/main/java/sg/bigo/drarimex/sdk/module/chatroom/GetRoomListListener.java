package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;


/**
 * Binder callback delivering a page of rooms with its type and whether more follow, or a result code on failure.
 */
public interface GetRoomListListener extends IInterface {
    /**
     * rooms, type and more are written and read in this order. The receiving side of a typed list
     * needs RoomInfo.CREATOR, so elements must be RoomInfo.
     */
    void onRoomList(List<RoomInfo> rooms, byte type, int more) throws RemoteException;

    void onResultCode(int code) throws RemoteException;

    abstract class Stub extends Binder implements GetRoomListListener {
        /**
         * This must match on both sides, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.GetRoomListListener";
        static final int TRANSACTION_onRoomList = 1;
        static final int TRANSACTION_onResultCode = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a same-process object is returned directly, and anything else
         * is wrapped in a Proxy.
         */
        public static GetRoomListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetRoomListListener) {
                return (GetRoomListListener) iin;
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
                case TRANSACTION_onRoomList: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null list written by writeTypedList arrives as null, and null entries come
                    // back as null elements. Each element is read by RoomInfo.CREATOR, so that
                    // reader must mirror RoomInfo's writer.
                    List<RoomInfo> _rooms = data.createTypedArrayList(RoomInfo.CREATOR);
                    // The byte must be read after the whole list and before the int, exactly as
                    // the proxy writes them.
                    byte _type = data.readByte();
                    int _more = data.readInt();
                    onRoomList(_rooms, _type, _more);
                    // readException on the proxy side expects this header.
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

        private static class Proxy implements GetRoomListListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRoomList(List<RoomInfo> rooms, byte type, int more) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(rooms);
                    _data.writeByte(type);
                    _data.writeInt(more);
                    // This blocks until onRoomList returns on the receiving side.
                    mRemote.transact(TRANSACTION_onRoomList, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The pooled parcels are returned even when transact throws.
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
