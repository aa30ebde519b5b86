package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.module.videocommunity.data.VideoSimpleItem;

/**
 * Binder callback delivering a page of the video feed with its total, or an error code.
 */
public interface FeedCallback extends IInterface {
    void onGetVideoPosts(byte reason, int total, List<VideoSimpleItem> posts) throws RemoteException;

    void onFeedError(int code) throws RemoteException;

    abstract class Stub extends Binder implements FeedCallback {
        /**
         * A different string on either side makes every transaction fail its interface check.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.FeedCallback";
        /**
         * These numbers are shared with the remote side. Keep them fixed, and give a new method a
         * new number.
         */
        static final int TRANSACTION_onGetVideoPosts = 1;
        static final int TRANSACTION_onFeedError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local binder is used directly with no parcel round trip. A remote one is wrapped in a
         * Proxy. Null in gives null out.
         */
        public static FeedCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof FeedCallback) {
                return (FeedCallback) iin;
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
                    // This is the standard descriptor query, answered without checking an
                    // interface token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onGetVideoPosts: {
                    data.enforceInterface(DESCRIPTOR);
                    byte _reason = data.readByte();
                    // total sits between reason and the list, in the order the Proxy writes them.
                    // All three reads must stay in step with those writes.
                    int _total = data.readInt();
                    List<VideoSimpleItem> _posts = data.createTypedArrayList(VideoSimpleItem.CREATOR);
                    onGetVideoPosts(_reason, _total, _posts);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFeedError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onFeedError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder handles its own standard codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements FeedCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGetVideoPosts(byte reason, int total, List<VideoSimpleItem> posts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByte(reason);
                    _data.writeInt(total);
                    _data.writeTypedList(posts);
                    mRemote.transact(TRANSACTION_onGetVideoPosts, _data, _reply, 0);
                    // Rethrows an exception written by the remote onTransact. Without this call, a
                    // remote failure would pass unnoticed.
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels are returned on every path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFeedError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onFeedError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
