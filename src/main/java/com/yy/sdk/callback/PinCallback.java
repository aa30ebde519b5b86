package com.yy.sdk.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * A PIN-code request answered with the phone and the PIN code, or with the failure code.
 */
public interface PinCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.callback.IPinCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onPinSuccess", "onPinBroadcastSuccess", "onPinBroadcast", "z"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onPinFailed", "onPinBroadcastFailed", "onPinSendFailed", "onFailure", "onError", "z"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the PIN code for the phone. */
    default void onSuccess(long phone, String pinCode) throws RemoteException {
        // Every success name goes to CallbackRouter with the same SUCCESS list and the phone and
        // PIN code unchanged.
        CallbackRouter.deliver(this, SUCCESS, phone, pinCode);
    }

    /**
     * Has no transaction of its own: only onSuccess and onFailed are sent through Proxy and
     * onTransact.
     */
    default void onPinSuccess(long phone, String pinCode) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, phone, pinCode);
    }

    default void onPinBroadcastSuccess(long phone, String pinCode) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, phone, pinCode);
    }

    default void onPinBroadcast(long phone, String pinCode) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, phone, pinCode);
    }

    /**
     * Shares the name z with the failure method below; the two are told apart only by their
     * parameters, (long, String) against (int).
     */
    default void z(long phone, String pinCode) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, phone, pinCode);
    }

    /** Transaction 2: no PIN code, for the reason code. */
    default void onFailed(int reason) throws RemoteException {
        // A failure carries only the reason code, never a phone or PIN code.
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onPinFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onPinBroadcastFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onPinSendFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void z(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements PinCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface hands back the object itself
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static PinCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PinCallback) {
                return (PinCallback) local;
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
                    // A caller whose token is not DESCRIPTOR is rejected before the phone is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The phone comes as a long, then the PIN code as a string, in the order Proxy
                    // writes them; a null PIN code comes back null.
                    long phone = data.readLong();
                    String pinCode = data.readString();
                    onSuccess(phone, pinCode);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the reason follows the token; nothing else is read for a failure.
                    int reason = data.readInt();
                    onFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes, the system ones among them, go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements PinCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(long phone, String pinCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first: the receiving enforceInterface checks it before
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeString(pinCode);
                    // Flags 0 is not one-way, so the call waits for the receiving side.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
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
}
