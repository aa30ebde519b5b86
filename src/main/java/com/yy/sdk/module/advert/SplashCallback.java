package com.yy.sdk.module.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * Receives the entrances (adverts) of the splash page, or the reason the fetch failed.
 */
public interface SplashCallback extends SplashAdListener {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.advert.ISplashCallback";

    /** The names implementers give the event onGetSplashAdSuccess, in the order they are looked for. */
    String[] ON_GET_SPLASH_AD_SUCCESS = {"onGetSplashAdSuccess", "onFetchSuccess", "onSuccess"};

    /** The names implementers give the event onGetSplashAdFailed, in the order they are looked for. */
    String[] ON_GET_SPLASH_AD_FAILED = {"onGetSplashAdFailed", "onFetchFailed", "onFail", "onFailed"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // SplashCallback.Stub overrides this. Only a Stub can reach a remote service, because
        // AdvertService.Proxy writes this null as the binder.
        return null;
    }

    /** Transaction 1: the entrances of the splash page: id, link and icon of each, index by index. */
    default void onGetSplashAdSuccess(int[] ids, String[] hrefs, String[] iconUrls) throws RemoteException {
        // The three arrays are parallel: index i of each describes one entrance. Their lengths are
        // not checked here.
        CallbackRouter.deliver(this, ON_GET_SPLASH_AD_SUCCESS, ids, hrefs, iconUrls);
    }

    default void onFetchSuccess(int[] ids, String[] hrefs, String[] iconUrls) throws RemoteException {
        // An alias. It passes the same name list, so the lookup order is the same whichever name
        // is called.
        CallbackRouter.deliver(this, ON_GET_SPLASH_AD_SUCCESS, ids, hrefs, iconUrls);
    }

    default void onSuccess(int[] ids, String[] hrefs, String[] iconUrls) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_SPLASH_AD_SUCCESS, ids, hrefs, iconUrls);
    }

    /** Transaction 2: the fetch failed with the reason code. */
    default void onGetSplashAdFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_SPLASH_AD_FAILED, reason);
    }

    default void onFetchFailed(int reason) throws RemoteException {
        // An alias of the failure event with the same name list; the argument is the reason code.
        CallbackRouter.deliver(this, ON_GET_SPLASH_AD_FAILED, reason);
    }

    default void onFail(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_SPLASH_AD_FAILED, reason);
    }

    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_SPLASH_AD_FAILED, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements SplashCallback {
        public Stub() {
            // Lets asInterface return this object itself in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static SplashCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof SplashCallback) {
                return (SplashCallback) local;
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
                    // Answers a query for the descriptor without the interface token being
                    // checked.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match the Proxy's write order: ids, then hrefs, then
                    // iconUrls. Swapping the two string arrays would still read cleanly, with the
                    // fields exchanged.
                    int[] ids = data.createIntArray();
                    // A null array written by the Proxy comes back as null.
                    String[] hrefs = data.createStringArray();
                    String[] iconUrls = data.createStringArray();
                    // The reply header is written only after this returns.
                    onGetSplashAdSuccess(ids, hrefs, iconUrls);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onGetSplashAdFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements SplashCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetSplashAdSuccess(int[] ids, String[] hrefs, String[] iconUrls) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(ids);
                    _data.writeStringArray(hrefs);
                    _data.writeStringArray(iconUrls);
                    // Flags 0: a two-way call that waits for onTransact on the other side.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels go back even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGetSplashAdFailed(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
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
