package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told the invite code of the user once it is known, or the failure code.
 */
public interface InviteCodeCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.service.IInviteCodeCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onResult"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onFailure", "onError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Stub returns itself and Proxy returns its remote binder. Only a plain implementation of
        // this interface returns null here.
        return null;
    }

    /** Transaction 1: the invite code. */
    default void onSuccess(String code) throws RemoteException {
        // All three success names pass the same SUCCESS list, so whichever one a caller uses
        // reaches the same event.
        CallbackRouter.deliver(this, SUCCESS, code);
    }

    default void onResult(String code) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, code);
    }

    /** Transaction 2: no code, for the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements InviteCodeCallback {
        public Stub() {
            // This registers the object under DESCRIPTOR. In the same process, queryLocalInterface
            // then finds it, and asInterface returns it directly instead of wrapping it in a
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static InviteCodeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check stops a local object of another type, registered under this
            // descriptor, from being cast.
            if (local instanceof InviteCodeCallback) {
                return (InviteCodeCallback) local;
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
                    // This throws SecurityException when the caller's token is not DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // If Proxy writes a null code, it arrives here as null.
                    String inviteCode = data.readString();
                    onSuccess(inviteCode);
                    // Proxy reads this status through readException. It is written only if the
                    // handler returns normally.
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
                    // Codes other than 1, 2 and the interface query go to Binder, which returns
                    // false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements InviteCodeCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Only onSuccess and onFailed cross the process boundary. On a Proxy, onResult,
             * onFailure and onError run the interface defaults in this process.
             */
            @Override
            public void onSuccess(String code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(code);
                    // Flags 0 makes the call synchronous, so this thread waits until the remote
                    // onTransact returns. The call throws RemoteException when the receiving
                    // process has died.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both pooled parcels are recycled in finally, so they go back to the pool
                    // even when transact or readException throws.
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
    abstract class InviteCodeCallbackStub extends Stub {
    }
}
