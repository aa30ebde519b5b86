package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;


/**
 * Binder callback delivering the user's own rooms, or a result code on failure.
 */
public interface GetMyRoomListener extends IInterface {
    void onRoomListReceived(List<RoomInfo> rooms) throws RemoteException;

    void onResultCode(int code) throws RemoteException;

    abstract class Stub extends Binder implements GetMyRoomListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.GetMyRoomListener";
        /**
         * Both ends of the binder must use the same numbers and the same DESCRIPTOR, or calls
         * reach the wrong method or are rejected.
         */
        static final int TRANSACTION_onRoomListReceived = 1;
        static final int TRANSACTION_onResultCode = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetMyRoomListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the local stub is returned, and calls on it skip parceling.
            if (iin != null && iin instanceof GetMyRoomListener) {
                return (GetMyRoomListener) iin;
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
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRoomListReceived: {
                    // Throws SecurityException when the parcel's interface token is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads exactly what writeTypedList wrote in the proxy, and a null list
                    // arrives as null.
                    List<RoomInfo> _rooms = data.createTypedArrayList(RoomInfo.CREATOR);
                    onRoomListReceived(_rooms);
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
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetMyRoomListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRoomListReceived(List<RoomInfo> rooms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedList(rooms);
                    // Flags 0 make a blocking call. It returns only after the remote
                    // onRoomListReceived has finished.
                    mRemote.transact(TRANSACTION_onRoomListReceived, _data, _reply, 0);
                    // Rethrows on this side an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycled in finally so both parcels return to the pool even when transact or
                    // readException throws.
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
