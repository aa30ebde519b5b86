package sg.bigo.drarimex.sdk.module.comment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of sending a comment: its id and position, or an error code.
 */
public interface ItemCallback extends IInterface {
    void onCommentSent(long commentId, int position) throws RemoteException;

    void onCommentFailed(int code) throws RemoteException;

    abstract class Stub extends Binder implements ItemCallback {
        /**
         * This descriptor differs from that of data.ItemCallback, although both interfaces share a
         * simple name. A binder of one is therefore never taken as the other.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.comment.ItemCallback";
        /**
         * Codes 1 and 2 are the wire contract; the other process must use the same numbers.
         */
        static final int TRANSACTION_onCommentSent = 1;
        static final int TRANSACTION_onCommentFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ItemCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process resolves to the local object, so the call runs directly.
            if (iin != null && iin instanceof ItemCallback) {
                return (ItemCallback) iin;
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
                case TRANSACTION_onCommentSent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The id is read as a long before the position as an int, mirroring
                    // Proxy.onCommentSent. Both sides must keep this order.
                    long _commentId = data.readLong();
                    int _position = data.readInt();
                    onCommentSent(_commentId, _position);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCommentFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onCommentFailed(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder.onTransact, which returns false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ItemCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCommentSent(long commentId, int position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(commentId);
                    _data.writeInt(position);
                    // Blocks until the remote callback returns. readException rethrows a remote
                    // failure to the caller.
                    mRemote.transact(TRANSACTION_onCommentSent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so that a throwing transact still returns both parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCommentFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onCommentFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
