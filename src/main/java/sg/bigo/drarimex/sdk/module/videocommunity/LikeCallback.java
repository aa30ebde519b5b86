package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

/**
 * Binder callback delivering a page of video posts with its tab, or an error code.
 */
public interface LikeCallback extends IInterface {
    void onVideoPostsReceived(byte reason, List<VideoPost> posts) throws RemoteException;

    void onVideoPostsError(int code) throws RemoteException;

    abstract class Stub extends Binder implements LikeCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.LikeCallback";
        /**
         * These codes are the wire contract. Both sides must agree on them, or a call lands on the
         * wrong method.
         */
        static final int TRANSACTION_onVideoPostsReceived = 1;
        static final int TRANSACTION_onVideoPostsError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The in-process object is returned directly. Otherwise calls go through a Proxy that
         * parcels every argument. Null gives null.
         */
        public static LikeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof LikeCallback) {
                return (LikeCallback) iin;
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
                case TRANSACTION_onVideoPostsReceived: {
                    // A parcel with another interface's token is rejected with SecurityException
                    // before reading.
                    data.enforceInterface(DESCRIPTOR);
                    byte _reason = data.readByte();
                    // createTypedArrayList rebuilds each VideoPost through its CREATOR, so the
                    // items must come from VideoPost's own writeToParcel. A null list stays null.
                    List<VideoPost> _posts = data.createTypedArrayList(VideoPost.CREATOR);
                    onVideoPostsReceived(_reason, _posts);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoPostsError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onVideoPostsError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder, which answers its standard codes and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements LikeCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onVideoPostsReceived(byte reason, List<VideoPost> posts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(reason);
                    _data.writeTypedList(posts);
                    // Blocks until the remote onTransact returns, because flags are 0.
                    mRemote.transact(TRANSACTION_onVideoPostsReceived, _data, _reply, 0);
                    // Surfaces on this side an exception that the remote side wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool in finally, whether the call succeeded or
                    // threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVideoPostsError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onVideoPostsError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
