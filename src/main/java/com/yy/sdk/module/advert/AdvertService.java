package com.yy.sdk.module.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The advert service: the adverts of the app and the entrances of the splash page.
 */
public interface AdvertService extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.advert.IAdvertService";

    /** Transaction 1: fetches the adverts. */
    void fetchAdvert(AdvertCallback callback) throws RemoteException;

    /** Transaction 2: fetches the entrances of the splash page. */
    void fetchSplashPageAd(SplashCallback callback) throws RemoteException;

    /** The splash-page entrances, under the name the app's fetcher uses. */
    default void fetchSplashAd(SplashCallback callback) throws RemoteException {
        // Only an alias. Overriding it does not change what transaction 2 calls on the service
        // side.
        fetchSplashPageAd(callback);
    }

    /**
     * The service side: the manager subclasses it; remote callers reach it through Proxy and
     * onTransact.
     */
    abstract class Stub extends Binder implements AdvertService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static AdvertService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // The same process gets the service object itself, so its methods run on the caller's
            // thread.
            if (local instanceof AdvertService) {
                return (AdvertService) local;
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
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder from the Proxy gives a null callback here; fetchAdvert must
                    // accept null.
                    AdvertCallback callback = AdvertCallback.Stub.asInterface(data.readStrongBinder());
                    fetchAdvert(callback);
                    // Written only after fetchAdvert returns: an exception thrown by it never
                    // reaches this line.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    SplashCallback callback = SplashCallback.Stub.asInterface(data.readStrongBinder());
                    fetchSplashPageAd(callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements AdvertService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fetchAdvert(AdvertCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback and a callback whose asBinder() is null both go out as a
                    // null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The codes 1 and 2 must match the cases in onTransact; renumbering one side
                    // alone routes calls to the wrong method.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchSplashPageAd(SplashCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
