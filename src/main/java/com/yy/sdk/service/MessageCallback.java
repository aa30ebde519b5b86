package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * A request answered with a map of values (banners, entries, configs), or with the failure code.
 */
public interface MessageCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.service.IMessageCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onGetSuccess", "onConfigsLoaded", "onResult"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onError", "onFailure", "onFail", "onGetFailed", "onConfigsFailed"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Only Stub and Proxy return a binder. A plain implementation cannot be sent to another
        // process.
        return null;
    }

    /** Transaction 1: the request succeeded with its values. */
    default void onSuccess(Map values) throws RemoteException {
        // The four success names share SUCCESS and pass the map on as given.
        CallbackRouter.deliver(this, SUCCESS, values);
    }

    default void onGetSuccess(Map values) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, values);
    }

    default void onResult(Map values) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, values);
    }

    default void onConfigsLoaded(Map values) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, values);
    }

    /** Transaction 2: the request failed with the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onGetFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFail(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onConfigsFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements MessageCallback {
        public Stub() {
            // This registers the object under DESCRIPTOR, so asInterface in the same process
            // returns it without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static MessageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // An object registered under this descriptor but not of this type is wrapped in a
            // Proxy rather than cast.
            if (local instanceof MessageCallback) {
                return (MessageCallback) local;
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
                    // A token other than DESCRIPTOR throws SecurityException before the map is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // Map values are rebuilt with the class loader of the Stub subclass, so their
                    // classes must be loadable from it. This read must mirror writeMap in
                    // Proxy.onSuccess.
                    Map values = data.readHashMap(getClass().getClassLoader());
                    onSuccess(values);
                    // Proxy.onSuccess reads this status with readException. The status is skipped
                    // if the handler throws.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes that are not handled above go to Binder, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements MessageCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Only onSuccess and onFailed are sent. The other success and failure names run the
             * interface defaults on the Proxy itself.
             */
            @Override
            public void onSuccess(Map values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The map is written after the token, in the order case 1 reads it. Each value
                    // must be a type Parcel can write, or this call throws.
                    _data.writeMap(values);
                    // Flags 0 blocks until the remote side has handled the call.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when the call
                    // throws.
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
    abstract class MessageCallbackStub extends Stub {
    }
}
