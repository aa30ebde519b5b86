package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback delivering the random-room notices and their display interval, or a result code on failure.
 */
public interface GetRandomRoomNoticeListener extends IInterface {
    void onRandomRoomNotice(int interval, List<String> notices) throws RemoteException;

    void onResultCode(int code) throws RemoteException;

    abstract class Stub extends Binder implements GetRandomRoomNoticeListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.GetRandomRoomNoticeListener";
        /**
         * Both ends must use the same codes and DESCRIPTOR. Changing either breaks calls between
         * the two sides.
         */
        static final int TRANSACTION_onRandomRoomNotice = 1;
        static final int TRANSACTION_onResultCode = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetRandomRoomNoticeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the local stub is returned, and calls on it skip parceling.
            if (iin != null && iin instanceof GetRandomRoomNoticeListener) {
                return (GetRandomRoomNoticeListener) iin;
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
                case TRANSACTION_onRandomRoomNotice: {
                    // Throws SecurityException when the parcel's interface token is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // The read order, interval then notices, must match the proxy's write order,
                    // or the int is read from the list's bytes.
                    int _interval = data.readInt();
                    // A null list written by writeStringList arrives here as null, not empty.
                    List<String> _notices = data.createStringArrayList();
                    onRandomRoomNotice(_interval, _notices);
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

        private static class Proxy implements GetRandomRoomNoticeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRandomRoomNotice(int interval, List<String> notices) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(interval);
                    _data.writeStringList(notices);
                    // Flags 0 make a blocking call that waits for the remote method to return.
                    mRemote.transact(TRANSACTION_onRandomRoomNotice, _data, _reply, 0);
                    // Rethrows on this side an exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycled in finally so the parcels return to the pool even when the call
                    // throws.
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
