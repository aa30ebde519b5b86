package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An operation that succeeds or fails with a reason code; it answers a ServiceCallback request too, its success then carrying no value.
 */
public interface ServiceCallback3 extends ServiceCallback {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.service.IServiceCallback3";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onOpSuccess", "onUpdateSuccess", "onBlackListFetched", "onResult"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onError", "onFailure", "onOpFailed", "onUpdateFailed", "onBlackListError", "onQueryFailed", "onRequestFailed", "onResultCode"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the operation succeeded. */
    default void onSuccess() throws RemoteException {
        // Every success name shares this body. No value travels with it, so a ServiceCallback
        // request answered here gets none.
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onOpSuccess() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onUpdateSuccess() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onBlackListFetched() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onResult() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    /** Transaction 2: the operation failed with the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * A separate overload from onError(int). Java picks it only for an argument typed byte.
     */
    default void onError(byte reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onOpFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onUpdateFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onQueryFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onRequestFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * onResult is in both lists. With a code it is a failure; the no-argument form is a success.
     */
    default void onResult(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onBlackListError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onResultCode(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements ServiceCallback3 {
        public Stub() {
            // Registers this object under DESCRIPTOR, so a caller in this process gets it back
            // from asInterface instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static ServiceCallback3 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // The object is used directly in this process, with no parcel round trip.
            if (local instanceof ServiceCallback3) {
                return (ServiceCallback3) local;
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
                    // Throws SecurityException when the caller's token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the int follows the token. Proxy.onFailed writes nothing else, so the
                    // two must change together.
                    int reason = data.readInt();
                    // Transaction 2 always lands on onFailed(int). onError, onFailure and the
                    // other names are reached only by local calls.
                    onFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements ServiceCallback3 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder lets this proxy be passed on again to the same
                // receiver.
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call wait for the reply.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows here any exception the receiver wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled even if transact throws.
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
    abstract class GiftInfoListenerStub extends Stub {
    }
}
