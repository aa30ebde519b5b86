package sg.bigo.drarimex.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder callback delivering the recommended random-room topics, or a result code on failure.
 */
public interface IRoomStateListener extends IInterface {
    /**
     * Topics are sent with writeStringList and read with createStringArrayList. A null list
     * arrives as null, and null entries stay null.
     */
    void onTopics(List<String> topics) throws RemoteException;

    void onResultCode(int code) throws RemoteException;

    abstract class Stub extends Binder implements IRoomStateListener {
        /**
         * Both processes must use this exact string, because enforceInterface and
         * queryLocalInterface check it.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.IRoomStateListener";
        /**
         * Caller and receiver must agree on these method codes.
         */
        static final int TRANSACTION_onTopics = 1;
        static final int TRANSACTION_onResultCode = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a local binder gives the object itself, and any other binder
         * gives a Proxy.
         */
        public static IRoomStateListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IRoomStateListener) {
                return (IRoomStateListener) iin;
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
                case TRANSACTION_onTopics: {
                    // The token precedes the list in the parcel, so it must be checked first.
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _topics = data.createStringArrayList();
                    onTopics(_topics);
                    // The proxy's readException relies on this header.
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

        private static class Proxy implements IRoomStateListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onTopics(List<String> topics) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(topics);
                    // Flags 0 make the caller wait until onTopics has run on the other side.
                    mRemote.transact(TRANSACTION_onTopics, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The parcels go back to the pool even when transact throws.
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
