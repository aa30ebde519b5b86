package com.yy.sdk.module.advert;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.advert.AdvertInfo;
import com.yy.sdk.service.CallbackRouter;

/**
 * Receives the adverts of the app, or the reason the fetch failed.
 */
public interface AdvertCallback extends AdvertListener {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.advert.IAdvertCallback";

    /** The names implementers give the event onGetAdvertSuccess, in the order they are looked for. */
    String[] ON_GET_ADVERT_SUCCESS = {"onGetAdvertSuccess", "onSuccess", "onAdvertsLoaded"};

    /** The names implementers give the event onGetAdvertFailed, in the order they are looked for. */
    String[] ON_GET_ADVERT_FAILED = {"onGetAdvertFailed", "onFail", "onFailed", "onResult"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // AdvertService.Proxy writes this null as the binder. A plain implementation handed to a
        // remote service therefore arrives there as no callback at all.
        return null;
    }

    /** Transaction 1: the adverts to show. */
    default void onGetAdvertSuccess(AdvertInfo[] adverts) throws RemoteException {
        // Every success alias passes the same name list, so the router sees the same lookup order
        // whichever alias is called.
        CallbackRouter.deliver(this, ON_GET_ADVERT_SUCCESS, adverts);
    }

    default void onSuccess(AdvertInfo[] adverts) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_ADVERT_SUCCESS, adverts);
    }

    default void onAdvertsLoaded(AdvertInfo[] adverts) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_ADVERT_SUCCESS, adverts);
    }

    /** Transaction 2: the fetch failed with the reason code. */
    default void onGetAdvertFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_ADVERT_FAILED, reason);
    }

    default void onFail(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_ADVERT_FAILED, reason);
    }

    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_ADVERT_FAILED, reason);
    }

    /**
     * onResult(int) is one of the failure aliases: its argument is the reason code, not a result.
     */
    default void onResult(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_GET_ADVERT_FAILED, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements AdvertCallback {
        public Stub() {
            // This lets queryLocalInterface find this object, so asInterface in the same process
            // returns it instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static AdvertCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process calls go straight to the object: no parcel, and they run on the
            // caller's thread.
            if (local instanceof AdvertCallback) {
                return (AdvertCallback) local;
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
                    // Throws SecurityException when the token the Proxy wrote differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // A null array written by the Proxy is read back as null, not as an empty
                    // array.
                    AdvertInfo[] adverts = data.createTypedArray(AdvertInfo.CREATOR);
                    onGetAdvertSuccess(adverts);
                    // The Proxy's readException expects this header first, and rethrows any
                    // exception written in its place.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onGetAdvertFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements AdvertCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetAdvertSuccess(AdvertInfo[] adverts) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Must be written in the order onTransact reads: token first, then the array.
                    _data.writeTypedArray(adverts, 0);
                    // Flags 0 make this a two-way call: it waits until onTransact on the other
                    // side has returned.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled parcels go back even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGetAdvertFailed(int reason) throws RemoteException {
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
