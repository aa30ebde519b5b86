package com.yy.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A PIN-code request for binding a phone, answered with the SMS template and the code length or expiry, or with the failure code.
 */
public interface PhoneBindCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.service.IPhoneBindCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onPinSent", "onPinCodeSuccess", "onOperationSuccess"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onPinFailed", "onPinCodeFailed", "onOperationFailed", "onFailure", "onError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Only Stub and Proxy return a binder that another process can use.
        return null;
    }

    /** Transaction 1: the PIN code was sent. */
    default void onSuccess(String smsTemplate, int value) throws RemoteException {
        // All four success names hand the template and the int to deliver in that order.
        CallbackRouter.deliver(this, SUCCESS, smsTemplate, value);
    }

    default void onPinSent(String smsTemplate, int value) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, smsTemplate, value);
    }

    default void onPinCodeSuccess(String smsTemplate, int value) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, smsTemplate, value);
    }

    default void onOperationSuccess(String smsTemplate, int value) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, smsTemplate, value);
    }

    /** Transaction 2: no PIN code was sent, for the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onPinFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onPinCodeFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onOperationFailed(int reason) throws RemoteException {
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
    abstract class Stub extends Binder implements PhoneBindCallback {
        public Stub() {
            // This registers the object under DESCRIPTOR, so asInterface in the same process
            // returns it and skips Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static PhoneBindCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // An object of another type registered under this descriptor falls through to a Proxy
            // instead of a bad cast.
            if (local instanceof PhoneBindCallback) {
                return (PhoneBindCallback) local;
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
                    // A caller whose token is not DESCRIPTOR gets SecurityException before
                    // anything is read.
                    data.enforceInterface(DESCRIPTOR);
                    // These fields are read in the order Proxy.onSuccess writes them: the template
                    // string, then the int. Changing the order on one side only misreads both
                    // values.
                    String smsTemplate = data.readString();
                    int value = data.readInt();
                    onSuccess(smsTemplate, value);
                    // Proxy reads this status with readException. It is not written if the handler
                    // throws.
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
                    // Codes not handled here go to Binder, which returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements PhoneBindCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Only onSuccess and onFailed are sent across. The other four failure names and three
             * success names run the interface defaults on the Proxy.
             */
            @Override
            public void onSuccess(String smsTemplate, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null template is written as null and read back as null.
                    _data.writeString(smsTemplate);
                    _data.writeInt(value);
                    // Flags 0 makes this call block until the receiving onTransact returns. It
                    // throws RemoteException if that process has died.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally gives both parcels back to the pool even when the call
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
    abstract class PhoneBindCallbackStub extends Stub {
    }
}
