package com.yy.sdk.module.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

import java.util.Map;

/**
 * Receives the extra values (masks) of a list of users, or the reason the request failed.
 */
public interface UserExtrasCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.app.IUserExtrasCallback";

    /** The names implementers give the event onSuccess, in the order they are looked for. */
    String[] ON_SUCCESS = {"onSuccess", "onExtrasLoaded"};

    /** The names implementers give the event onFailed, in the order they are looked for. */
    String[] ON_FAILED = {"onFailed", "onError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Only Stub and Proxy override this. A plain implementer written into a Parcel goes as a
        // null binder and arrives as null.
        return null;
    }

    /** Transaction 1: the extra values of the users asked for, by uid. */
    default void onSuccess(Map extras) throws RemoteException {
        // onExtrasLoaded passes the same name list and the same map, so both names lead to one
        // event.
        CallbackRouter.deliver(this, ON_SUCCESS, extras);
    }

    default void onExtrasLoaded(Map extras) throws RemoteException {
        CallbackRouter.deliver(this, ON_SUCCESS, extras);
    }

    /** Transaction 2: the request failed with the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILED, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILED, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements UserExtrasCallback {
        public Stub() {
            // Without this registration, queryLocalInterface finds nothing and callers in this
            // process get a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static UserExtrasCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a binder in this process that was attached under DESCRIPTOR.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UserExtrasCallback) {
                return (UserExtrasCallback) local;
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
                    // Answered before the token check, so any caller can learn the interface of
                    // this binder.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException on a wrong token before the map is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The map is rebuilt as a HashMap using this subclass's class loader, so
                    // custom key or value types must be loadable there. A null map written by the
                    // Proxy arrives as null.
                    Map extras = data.readHashMap(getClass().getClassLoader());
                    onSuccess(extras);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The only field after the token; Proxy.onFailed writes nothing else.
                    int reason = data.readInt();
                    onFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements UserExtrasCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(Map extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeMap accepts only keys and values that Parcel can write. Any other type
                    // throws here, before the transaction is sent.
                    _data.writeMap(extras);
                    // Flags 0: the caller waits until the receiving onSuccess returns.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so both pooled parcels return even if transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int reason) throws RemoteException {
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

    /** The receiving side under the name some callers use. */
    abstract class UserExtrasCallbackStub extends Stub {
    }
}
