package sg.bigo.drarimex.sdk.module.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the advert module: the adverts of a position (empty, 3 or 4).
 */
public interface AdvertManager extends IInterface {
    void fetchAdverts(AdvertCallback callback, String position) throws RemoteException;

    abstract class Stub extends Binder implements AdvertManager {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.advert.AdvertManager";
        /**
         * The transaction code is part of the wire format. Stub and Proxy in both processes must
         * use the same number, so it must not be renumbered.
         */
        static final int TRANSACTION_fetchAdverts = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out. A binder living in this process yields the object itself, so calls
         * skip parceling. Any other binder is wrapped in a Proxy.
         */
        public static AdvertManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AdvertManager) {
                return (AdvertManager) iin;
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
                case TRANSACTION_fetchAdverts: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order must match the write order in Proxy.fetchAdverts: callback binder
                    // first, then position. A null binder becomes a null callback.
                    AdvertCallback _callback = AdvertCallback.Stub.asInterface(data.readStrongBinder());
                    String _position = data.readString();
                    fetchAdverts(_callback, _position);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AdvertManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void fetchAdverts(AdvertCallback callback, String position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    _data.writeString(position);
                    // Flags 0 makes this a blocking call. readException rethrows an exception that
                    // the remote side wrote into the reply.
                    mRemote.transact(TRANSACTION_fetchAdverts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
