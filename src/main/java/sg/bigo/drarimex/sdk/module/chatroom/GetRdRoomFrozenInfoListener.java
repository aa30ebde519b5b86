package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback delivering whether the user is frozen out of random rooms and for how long, or a result code on failure.
 */
public interface GetRdRoomFrozenInfoListener extends IInterface {
    /**
     * Arguments travel as four ints in this order: status, now, expireTime, frozenLength. Proxy
     * and Stub must keep the same order, because swapped ints are read back without any error.
     */
    void onFrozenInfo(int status, int now, int expireTime, int frozenLength) throws RemoteException;

    void onResultCode(int code) throws RemoteException;

    abstract class Stub extends Binder implements GetRdRoomFrozenInfoListener {
        /**
         * Both processes must use this exact string. enforceInterface rejects a call whose token
         * differs, and queryLocalInterface finds the local object only by this key.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.GetRdRoomFrozenInfoListener";
        /**
         * These codes identify each method on the wire, so caller and receiver must agree on every
         * number.
         */
        static final int TRANSACTION_onFrozenInfo = 1;
        static final int TRANSACTION_onResultCode = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder in this process gives the object itself with no
         * marshalling. Any other binder gives a Proxy.
         */
        public static GetRdRoomFrozenInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetRdRoomFrozenInfoListener) {
                return (GetRdRoomFrozenInfoListener) iin;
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
                case TRANSACTION_onFrozenInfo: {
                    // The token written by writeInterfaceToken comes first in the parcel, so it
                    // must be checked before the int reads.
                    data.enforceInterface(DESCRIPTOR);
                    int _status = data.readInt();
                    int _now = data.readInt();
                    int _expireTime = data.readInt();
                    int _frozenLength = data.readInt();
                    onFrozenInfo(_status, _now, _expireTime, _frozenLength);
                    // The proxy's readException expects this header in the reply, so it must be
                    // written even though nothing else is returned.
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

        private static class Proxy implements GetRdRoomFrozenInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFrozenInfo(int status, int now, int expireTime, int frozenLength) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    _data.writeInt(now);
                    _data.writeInt(expireTime);
                    _data.writeInt(frozenLength);
                    // Flags 0 make the call blocking: the caller waits for the listener to return,
                    // and readException rethrows an exception reported in the reply.
                    mRemote.transact(TRANSACTION_onFrozenInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels come from a pool. Recycling them in finally returns them even
                    // when transact throws.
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
