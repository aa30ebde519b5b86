package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A request (log-in, sign-up, link connect) that succeeds, or fails with a code and a message.
 */
public interface ServiceCallback2 extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.service.IServiceCallback2";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onLoginSuccess", "onRegisterSuccess", "onFinished", "onCallReady", "onOpSuccess", "z"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onResult", "onLoginFailed", "onRegisterFailed", "onServiceError", "onCallFailed", "onOpFailed", "z"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Stub answers with itself and Proxy with the remote binder; only an in-process
        // implementation gets this null.
        return null;
    }

    /** Transaction 1: the request succeeded. */
    default void onSuccess() throws RemoteException {
        // Every success name shares this body: the event goes to CallbackRouter along with the
        // SUCCESS list.
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onLoginSuccess() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onRegisterSuccess() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onFinished() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onOpSuccess() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onCallReady() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    /**
     * z is in both lists. This no-argument form is a success, and z(int, String) is a failure.
     */
    default void z() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    /** Transaction 2: the request failed with the code and the server's message, which may be null. */
    default void onFailed(int reason, String message) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    /**
     * This form passes the code alone, with no message.
     */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onResult(int reason, String message) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    default void onLoginFailed(int reason, String message) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    default void onRegisterFailed(int reason, String message) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    default void onServiceError(int reason, String message) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    default void onCallFailed(int reason, String message) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    default void onOpFailed(int reason, String message) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    default void z(int reason, String message) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason, message);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements ServiceCallback2 {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in this process
            // returns it and no Proxy is made.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static ServiceCallback2 asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // A binder living in this process is used directly, with no parcel round trip.
            if (local instanceof ServiceCallback2) {
                return (ServiceCallback2) local;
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
                    // The standard Binder descriptor query is answered without a token check.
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
                    // Read in the order Proxy.onFailed writes them: the int, then the string.
                    // Changing one side without the other shifts every field.
                    int reason = data.readInt();
                    String message = data.readString();
                    // Transaction 2 always lands on onFailed(int, String). The other failure names
                    // are reached only by local calls.
                    onFailed(reason, message);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements ServiceCallback2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder lets this proxy be written into a parcel again and
                // still reach the same receiver.
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: it waits until onTransact has written the
                    // reply.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception the receiver wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws, and must not be
                    // touched afterwards.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int reason, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    _data.writeString(message);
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
