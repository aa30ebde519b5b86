package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback of the screens for a page of a post's likes, or an error code.
 */
public interface VideoLikeListener extends IInterface {
    /**
     * Only the reason byte and the likes list are sent, and unlike the feed callback there is no
     * total.
     */
    void onLikesReceived(byte reason, List likes) throws RemoteException;

    void onLikesError(int code) throws RemoteException;

    /**
     * This is the receiving side. A local caller gets this object itself, and a remote one goes
     * through onTransact.
     */
    abstract class Stub extends Binder implements VideoLikeListener {
        /**
         * This string must match in both processes, because enforceInterface rejects a call whose
         * token differs.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.VideoLikeListener";
        /**
         * The codes are fixed by the wire contract, and both peers must agree on them.
         */
        static final int TRANSACTION_onLikesReceived = 1;
        static final int TRANSACTION_onLikesError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VideoLikeListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process the object is used directly, so no parcel is written.
            if (iin != null && iin instanceof VideoLikeListener) {
                return (VideoLikeListener) iin;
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
                case TRANSACTION_onLikesReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _reason = data.readByte();
                    // The likes elements are loaded with this class's loader, so their classes
                    // must be visible to it.
                    List _likes = data.readArrayList(getClass().getClassLoader());
                    onLikesReceived(_reason, _likes);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLikesError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onLikesError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements VideoLikeListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onLikesReceived(byte reason, List likes) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(reason);
                    _data.writeList(likes);
                    // Flag 0 blocks until the receiver's method has returned.
                    mRemote.transact(TRANSACTION_onLikesReceived, _data, _reply, 0);
                    // This rethrows an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLikesError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onLikesError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
