package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * An auth-token request answered with its sequence, the token and its expiry, or with the failure code.
 */
public interface AuthTokenCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.service.IAuthTokenCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onGetTokenSuccess", "onTokenReceived", "onResult"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onFailure", "onError", "onGetTokenFailed", "onTokenError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Plain implementations stay in this process; only Stub returns a binder.
        return null;
    }

    /** Transaction 1: the token was issued. */
    default void onSuccess(int seq, String token, int expire) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, seq, token, expire);
    }

    /**
     * Sends only the sequence, without token or expiry, under the same SUCCESS names.
     */
    default void onSuccess(int seq) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, seq);
    }

    default void onGetTokenSuccess(int seq, String token, int expire) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, seq, token, expire);
    }

    default void onTokenReceived(int seq, String token, int expire) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, seq, token, expire);
    }

    default void onResult(int seq, String token, int expire) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, seq, token, expire);
    }

    /** Transaction 2: no token was issued, for the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * Only this overload carries a message and retry count; onError(int) sends the reason alone.
     */
    default void onError(int reason, String message, int retryCount) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message, retryCount);
    }

    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onGetTokenFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onTokenError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements AuthTokenCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process gets it
            // back directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static AuthTokenCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // In-process callers call the object directly, with no parceling.
            if (local instanceof AuthTokenCallback) {
                return (AuthTokenCallback) local;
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
                    // Answers the interface query with DESCRIPTOR, letting a caller check what it
                    // holds.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException when the caller wrote another interface token.
                    data.enforceInterface(DESCRIPTOR);
                    // Read order int, string, int must match the writes in Proxy.onSuccess.
                    int seq = data.readInt();
                    String token = data.readString();
                    int expire = data.readInt();
                    // Only this overload and onFailed(int) cross processes; the other names run
                    // only when called in-process.
                    onSuccess(seq, token, expire);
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
                    // Unknown codes go to Binder, which reports them unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements AuthTokenCallback {
            /**
             * Overrides only onSuccess(int, String, int) and onFailed(int); every other method on
             * a Proxy runs the interface default in this process, not remotely.
             */
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(int seq, String token, int expire) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seq);
                    _data.writeString(token);
                    _data.writeInt(expire);
                    // Flags 0 makes the call wait for the other side; readException rethrows what
                    // that side reported.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally, so both parcels go back to the pool even when transact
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
    abstract class AuthTokenCallbackStub extends Stub {
    }

    /** The receiving side under the name some callers use. */
    abstract class Listener extends Stub {
    }
}
