package sg.bigo.drarimex.sdk.module.videocommunity.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of marking the notices read: the unread count left and the time, or that the notices were reset.
 */
public interface SetNotifyStatusCallback extends IInterface {
    /**
     * The values go as the unread count, then the time, then the reset flag, and onTransact reads
     * them in that order.
     */
    void onStatusChanged(int unreadCount, long timestamp, boolean reset) throws RemoteException;

    /**
     * This call carries no arguments, so only the interface token is sent.
     */
    void onStatusReset() throws RemoteException;

    /**
     * The same stub under the name the outlets' wrappers extend.
     */
    abstract class Stub extends SetNotifyStatusCallbackStub {
    }

    /**
     * This class holds the binder logic. Stub adds nothing, so extending either name gives the
     * same behaviour.
     */
    abstract class SetNotifyStatusCallbackStub extends Binder implements SetNotifyStatusCallback {
        /**
         * The token is checked on every call, so both processes need this exact string.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.callback.SetNotifyStatusCallback";
        /**
         * The codes are fixed by the wire contract, and both peers must agree on them.
         */
        static final int TRANSACTION_onStatusChanged = 1;
        static final int TRANSACTION_onStatusReset = 2;

        public SetNotifyStatusCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SetNotifyStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the object is returned as it is, with no parceling.
            if (iin != null && iin instanceof SetNotifyStatusCallback) {
                return (SetNotifyStatusCallback) iin;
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
                case TRANSACTION_onStatusChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _unreadCount = data.readInt();
                    long _timestamp = data.readLong();
                    // The flag is sent as an int. The proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    boolean _reset = data.readInt() != 0;
                    onStatusChanged(_unreadCount, _timestamp, _reset);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStatusReset: {
                    data.enforceInterface(DESCRIPTOR);
                    onStatusReset();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements SetNotifyStatusCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onStatusChanged(int unreadCount, long timestamp, boolean reset) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(unreadCount);
                    _data.writeLong(timestamp);
                    _data.writeInt(reset ? 1 : 0);
                    // Flag 0 blocks until the receiver's method returns.
                    mRemote.transact(TRANSACTION_onStatusChanged, _data, _reply, 0);
                    // This rethrows an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStatusReset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onStatusReset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
