package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback delivering the bucket and tokens to upload a post's media with, or an error code.
 */
public interface TopicCallback extends IInterface {
    void onGetUploadToken(String bucket, Map tokens) throws RemoteException;

    void onTopicError(int code) throws RemoteException;

    abstract class Stub extends Binder implements TopicCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.TopicCallback";
        /**
         * Both processes must share these numbers. Add new methods with new numbers rather than
         * reordering.
         */
        static final int TRANSACTION_onGetUploadToken = 1;
        static final int TRANSACTION_onTopicError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local implementation skips parceling. A remote binder is wrapped in a Proxy. A null
         * binder yields null.
         */
        public static TopicCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof TopicCallback) {
                return (TopicCallback) iin;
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
                case TRANSACTION_onGetUploadToken: {
                    // Checks the caller's interface token before reading the string and the map.
                    data.enforceInterface(DESCRIPTOR);
                    String _bucket = data.readString();
                    // The class loader lets readHashMap rebuild keys and values of app-defined
                    // Parcelable or Serializable types. The entries must be types writeMap can
                    // write.
                    Map _tokens = data.readHashMap(getClass().getClassLoader());
                    onGetUploadToken(_bucket, _tokens);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onTopicError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onTopicError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder answers the standard codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements TopicCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGetUploadToken(String bucket, Map tokens) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(bucket);
                    // The string goes before the map, matching the stub's read order. A null map
                    // is written as null and arrives as null.
                    _data.writeMap(tokens);
                    mRemote.transact(TRANSACTION_onGetUploadToken, _data, _reply, 0);
                    // Rethrows a failure reported by the remote side. It is checked before
                    // returning.
                    _reply.readException();
                } finally {
                    // Recycled in finally so the parcels go back to the pool on every path.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onTopicError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onTopicError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
