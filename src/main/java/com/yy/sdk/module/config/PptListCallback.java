package com.yy.sdk.module.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * Receives the values of config keys (the float window's switches and similar), or the reason the fetch failed.
 */
public interface PptListCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.config.IPptListCallback";

    /** The names implementers give the event onFetchSuccess, in the order they are looked for. */
    String[] ON_FETCH_SUCCESS = {"onFetchSuccess", "onResult"};

    /** The names implementers give the event onFetchFailed, in the order they are looked for. */
    String[] ON_FETCH_FAILED = {"onFetchFailed", "onFailed", "onError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the values of the config keys asked for, index by index. */
    default void onFetchSuccess(String[] keys, int[] values) throws RemoteException {
        // onResult passes the same name list, so both entry points route alike.
        CallbackRouter.deliver(this, ON_FETCH_SUCCESS, keys, values);
    }

    /**
     * No transaction carries onResult; a Proxy does not override it, so on a Proxy it runs this
     * default body in the calling process.
     */
    default void onResult(String[] keys, int[] values) throws RemoteException {
        CallbackRouter.deliver(this, ON_FETCH_SUCCESS, keys, values);
    }

    /** Transaction 2: the fetch failed with the reason code. */
    default void onFetchFailed(int reason) throws RemoteException {
        // onFailed and onError pass the same name list, so all three failure names route alike.
        CallbackRouter.deliver(this, ON_FETCH_FAILED, reason);
    }

    /**
     * No transaction carries onFailed; on a Proxy it runs this default body in the calling
     * process.
     */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FETCH_FAILED, reason);
    }

    /**
     * No transaction carries onError; on a Proxy it runs this default body in the calling process.
     */
    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FETCH_FAILED, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements PptListCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so in its own process the service calls it
            // directly, with no parcel.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static PptListCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface here and is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PptListCallback) {
                return (PptListCallback) local;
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
                    // Answered without a token check; this is how the other side learns the
                    // descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException when the token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Arrays written as null arrive as null; keys and values are separate arrays
                    // whose lengths nothing here ties together.
                    String[] keys = data.createStringArray();
                    int[] values = data.createIntArray();
                    // Always dispatched to onFetchSuccess, whichever name a subclass overrides.
                    onFetchSuccess(keys, values);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    // Always dispatched to onFetchFailed, never to onFailed or onError.
                    onFetchFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements PptListCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFetchSuccess(String[] keys, int[] values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The string array is written before the int array; onTransact reads them in
                    // that order.
                    _data.writeStringArray(keys);
                    _data.writeIntArray(values);
                    // A two-way call: the service blocks here until the app's onTransact has
                    // returned.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the app side wrote in place of writeNoException.
                    _reply.readException();
                } finally {
                    // The parcels are recycled even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFetchFailed(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The reason is the only argument; onFetchFailed is the only failure name that
                    // travels as transaction 2.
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
