package sg.bigo.drarimex.sdk.module.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.advert.AdvertInfo;

/**
 * Binder callback delivering the adverts of a position, or an error code.
 */
public interface AdvertCallback extends IInterface {
    void onFetchSuccess(AdvertInfo[] adverts) throws RemoteException;

    void onFetchFailed(int code) throws RemoteException;

    abstract class Stub extends Binder implements AdvertCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.advert.AdvertCallback";
        /**
         * FIRST_CALL_TRANSACTION is 1, so these are the first and second call codes; the Proxy and
         * onTransact must agree on them.
         */
        static final int TRANSACTION_onFetchSuccess = 1;
        static final int TRANSACTION_onFetchFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local callback in its own process, otherwise a Proxy; returns null for a
         * null binder.
         */
        public static AdvertCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AdvertCallback) {
                return (AdvertCallback) iin;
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
                case TRANSACTION_onFetchSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null array written by the Proxy comes back as null, so onFetchSuccess must
                    // accept null as well as an empty array.
                    AdvertInfo[] _adverts = data.createTypedArray(AdvertInfo.CREATOR);
                    onFetchSuccess(_adverts);
                    // The Proxy's readException reads this header first, so it must precede
                    // anything else in the reply.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFetchFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onFetchFailed(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AdvertCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFetchSuccess(AdvertInfo[] adverts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeTypedArray(adverts, 0);
                    // With flags 0 the sender waits until the receiver's onFetchSuccess returns,
                    // so a slow callback holds up the sending thread.
                    mRemote.transact(TRANSACTION_onFetchSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFetchFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onFetchFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
