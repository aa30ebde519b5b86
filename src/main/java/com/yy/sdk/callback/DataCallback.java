package com.yy.sdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * A request answered with two byte strings (a PIN code and its key, a cookie and its salt), or with the failure code and what came with it.
 */
public interface DataCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.callback.IDataCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onRegisterSuccess", "onPinChecked", "onResult"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onRegisterFailed", "onFailure", "onError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the request succeeded. */
    default void onSuccess(byte[] first, byte[] second) throws RemoteException {
        // All four success names take the same path: the arguments go to CallbackRouter together
        // with the SUCCESS name list.
        CallbackRouter.deliver(this, SUCCESS, first, second);
    }

    /**
     * Has no transaction code of its own: onTransact knows only 1 and 2, so this name never
     * crosses processes by itself.
     */
    default void onRegisterSuccess(byte[] first, byte[] second) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, first, second);
    }

    default void onPinChecked(byte[] first, byte[] second) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, first, second);
    }

    default void onResult(byte[] first, byte[] second) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, first, second);
    }

    /** Transaction 2: the request failed with the reason code. */
    default void onFailed(int reason, byte[] first, byte[] second) throws RemoteException {
        // Failure names carry the reason ahead of the two arrays, and they go on in that order.
        CallbackRouter.deliver(this, FAILURE, reason, first, second);
    }

    default void onRegisterFailed(int reason, byte[] first, byte[] second) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, first, second);
    }

    default void onFailure(int reason, byte[] first, byte[] second) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, first, second);
    }

    default void onError(int reason, byte[] first, byte[] second) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, first, second);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements DataCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static DataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DataCallback) {
                return (DataCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder, in place of the interface default that gives null.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the platform's interface query with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // A caller that wrote another interface token is rejected here, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order Proxy writes them, first then second; an array written as
                    // null comes back null.
                    byte[] first = data.createByteArray();
                    byte[] second = data.createByteArray();
                    onSuccess(first, second);
                    // Tells the Proxy's readException that the call returned normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The reason is read before the arrays, as Proxy writes it; changing the order
                    // on one side only misreads every field.
                    int reason = data.readInt();
                    byte[] first = data.createByteArray();
                    byte[] second = data.createByteArray();
                    onFailed(reason, first, second);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes, the system ones among them, go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements DataCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(byte[] first, byte[] second) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(first);
                    _data.writeByteArray(second);
                    // Flags 0 is not one-way, so this blocks until the receiving side has run.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side an exception the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int reason, byte[] first, byte[] second) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    _data.writeByteArray(first);
                    _data.writeByteArray(second);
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
