package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback of the screens for a page of a post's comments, or an error code.
 */
public interface VideoCommentListener extends IInterface {
    void onCommentsReceived(byte reason, List comments) throws RemoteException;

    void onCommentError(int code) throws RemoteException;

    abstract class Stub extends Binder implements VideoCommentListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.VideoCommentListener";
        /**
         * Fixed wire numbers shared with the peer. They must match on both sides.
         */
        static final int TRANSACTION_onCommentsReceived = 1;
        static final int TRANSACTION_onCommentError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local implementation is called directly with no parceling. A remote binder gets a
         * Proxy. Null gives null.
         */
        public static VideoCommentListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof VideoCommentListener) {
                return (VideoCommentListener) iin;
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
                case TRANSACTION_onCommentsReceived: {
                    // Rejects a parcel built for another interface before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    byte _reason = data.readByte();
                    // readArrayList needs a class loader to rebuild elements of app-defined
                    // Parcelable or Serializable types. It pairs with writeList in the Proxy.
                    List _comments = data.readArrayList(getClass().getClassLoader());
                    onCommentsReceived(_reason, _comments);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onCommentError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onCommentError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder handles its standard codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements VideoCommentListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCommentsReceived(byte reason, List comments) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(reason);
                    // Every element must be a type Parcel.writeValue knows, or this call throws. A
                    // null list arrives as null.
                    _data.writeList(comments);
                    mRemote.transact(TRANSACTION_onCommentsReceived, _data, _reply, 0);
                    // Rethrows an exception reported from the receiving side.
                    _reply.readException();
                } finally {
                    // Recycled in finally so both parcels return to the pool even on failure.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onCommentError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onCommentError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
