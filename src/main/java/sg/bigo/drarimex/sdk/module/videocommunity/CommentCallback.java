package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

/**
 * Binder callback delivering a page of a post's comments with its position, or an error code.
 */
public interface CommentCallback extends IInterface {
    void onVideoCommentsReceived(byte reason, List<VideoComment> comments) throws RemoteException;

    void onVideoCommentsError(int code) throws RemoteException;

    abstract class Stub extends Binder implements CommentCallback {
        /**
         * Both processes must use exactly this string. queryLocalInterface and enforceInterface
         * both match on it.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.CommentCallback";
        /**
         * These codes are the wire contract with the peer. Renumbering or swapping them routes a
         * call to the wrong method on a side built with the old numbers.
         */
        static final int TRANSACTION_onVideoCommentsReceived = 1;
        static final int TRANSACTION_onVideoCommentsError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A same-process implementation is returned as is, so calls skip parceling. Only a binder
         * from another process is wrapped in a Proxy. A null binder gives null.
         */
        public static CommentCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof CommentCallback) {
                return (CommentCallback) iin;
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
                case TRANSACTION_onVideoCommentsReceived: {
                    // Throws SecurityException when the parcel carries another interface's token,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    byte _reason = data.readByte();
                    // Reads must mirror the Proxy's writes: the byte, then the typed list. A null
                    // list sent by the Proxy arrives as null, not as an empty list.
                    List<VideoComment> _comments = data.createTypedArrayList(VideoComment.CREATOR);
                    onVideoCommentsReceived(_reason, _comments);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onVideoCommentsError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onVideoCommentsError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements CommentCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onVideoCommentsReceived(byte reason, List<VideoComment> comments) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(reason);
                    _data.writeTypedList(comments);
                    // Flags 0 make this a blocking two-way call. readException then rethrows an
                    // exception the receiving side reported.
                    mRemote.transact(TRANSACTION_onVideoCommentsReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onVideoCommentsError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onVideoCommentsError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
