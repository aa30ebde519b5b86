package com.yy.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * Receives the outcome of a phone-book delta update: taken (and whether a full sync is needed), or the reason it failed.
 */
public interface AppUpdateContactsListener extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.buddy.IAppUpdateContactsListener";

    /** The names implementers give the event onUpdateDone, in the order they are looked for. */
    String[] ON_UPDATE_DONE = {"onUpdateDone", "onResult"};

    /** The names implementers give the event onContactsUpdated, in the order they are looked for. */
    String[] ON_CONTACTS_UPDATED = {"onContactsUpdated", "onFailure", "onError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // A caller that passes this across processes must use a Stub subclass, since only Stub
        // returns a real binder here.
        return null;
    }

    /** Transaction 1: the phone-book update was taken; requireSync asks for a full sync. */
    default void onUpdateDone(boolean requireSync) throws RemoteException {
        CallbackRouter.deliver(this, ON_UPDATE_DONE, requireSync);
    }

    /**
     * An alias of onUpdateDone that passes the same name list, so both entry points are treated
     * alike.
     */
    default void onResult(boolean requireSync) throws RemoteException {
        CallbackRouter.deliver(this, ON_UPDATE_DONE, requireSync);
    }

    /** Transaction 2: the update failed with the reason code. */
    default void onContactsUpdated(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_CONTACTS_UPDATED, reason);
    }

    /**
     * An alias of onContactsUpdated that passes the same name list.
     */
    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_CONTACTS_UPDATED, reason);
    }

    /**
     * An alias of onContactsUpdated that passes the same name list.
     */
    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_CONTACTS_UPDATED, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements AppUpdateContactsListener {
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface in this process get this object back
            // instead of wrapping it in a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static AppUpdateContactsListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AppUpdateContactsListener) {
                return (AppUpdateContactsListener) local;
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
                    // A token that differs from DESCRIPTOR makes this throw SecurityException
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, and any nonzero value counts as true. Proxy
                    // writes only 1 or 0.
                    boolean requireSync = data.readInt() != 0;
                    onUpdateDone(requireSync);
                    // This is written only after the handler returns, and Proxy's readException
                    // reads it.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onContactsUpdated(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than 1 and 2 fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements AppUpdateContactsListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The wrapped binder is returned, so handing this Proxy on passes the original
                // remote object.
                return remote;
            }

            @Override
            public void onUpdateDone(boolean requireSync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(requireSync ? 1 : 0);
                    // Flags of 0 make this a two-way call, so the caller waits for the reply that
                    // readException checks.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onContactsUpdated(int reason) throws RemoteException {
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
