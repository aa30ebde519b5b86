package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the room screens tell the service the user's state in the room (1 on a mic, 0 not).
 */
public interface ChatRoomManager extends IInterface {
    /**
     * The action travels as one int, written by the Proxy and read by the Stub.
     */
    void handleRoomAction(int action) throws RemoteException;

    abstract class Stub extends Binder implements ChatRoomManager {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.ChatRoomManager";
        /**
         * Stub and Proxy must agree on this code, or the call is not dispatched.
         */
        static final int TRANSACTION_handleRoomAction = 1;

        public Stub() {
            // Lets asInterface in the same process return this object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static ChatRoomManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local object is called directly on the caller's thread. A remote binder is wrapped
            // in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ChatRoomManager) {
                return (ChatRoomManager) iin;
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
                case TRANSACTION_handleRoomAction: {
                    // Rejects a parcel whose token names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    int _action = data.readInt();
                    handleRoomAction(_action);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ChatRoomManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void handleRoomAction(int action) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    // Flag 0 blocks until handleRoomAction returns on the other side.
                    mRemote.transact(TRANSACTION_handleRoomAction, _data, _reply, 0);
                    // Rethrows an exception the Stub reported.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns the parcels even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
