package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A request answered with an int (a result, an id or a count), or with the failure code.
 */
public interface ServiceCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.service.IServiceCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onResult", "onGetIntSuccess", "onSaveSuccess", "onActivated", "onOpSuccess", "onInviteSent", "onReportSuccess", "onRequestSent"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onFailure", "onError", "onOpFailed", "onGetIntFailed", "onSaveFailed", "onActivateFailed", "onInviteFailed", "onReportFailed", "onRequestFailed", "onTimeout"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Only Stub and Proxy return a binder that can be passed to another process.
        return null;
    }

    /** Transaction 1: the request succeeded with its int result. */
    default void onSuccess(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    /**
     * These no-argument, byte and String overloads have no transaction. Only onSuccess(int) and
     * onFailed(int) are sent by Proxy and dispatched by Stub, so on a Proxy these overloads run
     * the defaults in this process.
     */
    default void onSuccess() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onSuccess(byte result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onResult(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onResult(byte result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onResult(String result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onGetIntSuccess(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onSaveSuccess(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onActivated(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onOpSuccess() throws RemoteException {
        // This shares its name with the int overload further down. This one passes deliver no
        // value; that one passes one.
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onInviteSent() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onReportSuccess() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onRequestSent() throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS);
    }

    default void onOpSuccess(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onInviteSent(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onReportSuccess(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    default void onRequestSent(int result) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, result);
    }

    /** Transaction 2: the request failed with the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onOpFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onGetIntFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onSaveFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onActivateFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onInviteFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onReportFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onRequestFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onTimeout(int reason) throws RemoteException {
        // onTimeout is listed in FAILURE, so it routes with the reason code like any other
        // failure.
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements ServiceCallback {
        public Stub() {
            // This registers the object under DESCRIPTOR, so asInterface in the same process
            // returns it without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static ServiceCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // An object of another type registered under this descriptor is wrapped in a Proxy
            // rather than cast.
            if (local instanceof ServiceCallback) {
                return (ServiceCallback) local;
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
                    // A token other than DESCRIPTOR throws SecurityException before the result is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // Only an int result travels. A byte or String result has no wire form in this
                    // interface.
                    int result = data.readInt();
                    // Every incoming success calls onSuccess(int). The other success names are
                    // never reached from here.
                    onSuccess(result);
                    // Proxy reads this status with readException. It is written only after the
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
                    // false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements ServiceCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * A null byte or String result cannot be sent. This method writes only the int.
             */
            @Override
            public void onSuccess(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    // Flags 0 makes the call synchronous. The caller waits, and a dead receiving
                    // process surfaces as RemoteException.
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
    abstract class ServiceCallbackStub extends Stub {
    }
}
