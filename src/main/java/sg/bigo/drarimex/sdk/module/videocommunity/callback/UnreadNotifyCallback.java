package sg.bigo.drarimex.sdk.module.videocommunity.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;

/**
 * Binder callback delivering a page of the community notices, or that the notice list was cleared.
 */
public interface UnreadNotifyCallback extends IInterface {
    /**
     * Six values go in this order: unread count, time, count, total, end flag and events.
     * onTransact reads them back in the same order.
     */
    void onContentChanged(int unreadCount, long timestamp, int count, int total, boolean end, PCS_KKContentChangeEvent[] events) throws RemoteException;

    /**
     * This call carries no arguments, and only the interface token is sent.
     */
    void onNotifyCleared() throws RemoteException;

    /**
     * The same stub under the name the outlets' wrappers extend.
     */
    abstract class Stub extends UnreadNotifyCallbackStub {
    }

    /**
     * This class holds the binder logic. Stub adds nothing, so extending either name gives the
     * same behaviour.
     */
    abstract class UnreadNotifyCallbackStub extends Binder implements UnreadNotifyCallback {
        /**
         * The token is checked on every call, so both processes need this exact string.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.callback.UnreadNotifyCallback";
        /**
         * The codes are fixed by the wire contract, and renumbering breaks an older peer.
         */
        static final int TRANSACTION_onContentChanged = 1;
        static final int TRANSACTION_onNotifyCleared = 2;

        public UnreadNotifyCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UnreadNotifyCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the object is returned as it is, with no parceling.
            if (iin != null && iin instanceof UnreadNotifyCallback) {
                return (UnreadNotifyCallback) iin;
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
                case TRANSACTION_onContentChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    int _unreadCount = data.readInt();
                    long _timestamp = data.readLong();
                    // The count and the total are read as two separate ints, and nothing here ties
                    // either of them to the length of the events array.
                    int _count = data.readInt();
                    int _total = data.readInt();
                    // The end flag is sent as an int. The proxy writes 1 or 0, and any nonzero
                    // value reads as true.
                    boolean _end = data.readInt() != 0;
                    // The events come last and are rebuilt by PCS_KKContentChangeEvent.CREATOR. A
                    // null array arrives as null.
                    PCS_KKContentChangeEvent[] _events = data.createTypedArray(PCS_KKContentChangeEvent.CREATOR);
                    onContentChanged(_unreadCount, _timestamp, _count, _total, _end, _events);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNotifyCleared: {
                    data.enforceInterface(DESCRIPTOR);
                    onNotifyCleared();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UnreadNotifyCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onContentChanged(int unreadCount, long timestamp, int count, int total, boolean end, PCS_KKContentChangeEvent[] events) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(unreadCount);
                    _data.writeLong(timestamp);
                    _data.writeInt(count);
                    _data.writeInt(total);
                    _data.writeInt(end ? 1 : 0);
                    // Flag 0 writes each element plainly, not as a return value.
                    _data.writeTypedArray(events, 0);
                    // Flag 0 blocks until the receiver's method returns.
                    mRemote.transact(TRANSACTION_onContentChanged, _data, _reply, 0);
                    // This rethrows an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onNotifyCleared() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onNotifyCleared, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
