package com.yy.sdk.module.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * Receives the outcome of a phone number change.
 */
public interface TelephoneUpdateCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.app.ITelephoneUpdateCallback";

    /** The names implementers give the event onSuccess, in the order they are looked for. */
    String[] ON_SUCCESS = {"onSuccess", "onUpdateSuccess"};

    /** The names implementers give the event onFailure, in the order they are looked for. */
    String[] ON_FAILURE = {"onFailure", "onUpdateFailed"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Only Stub and Proxy override this. A plain implementer written into a Parcel therefore
        // goes as a null binder, and asInterface on the other side turns that into null.
        return null;
    }

    /** Transaction 1: the number was changed. */
    default void onSuccess() throws RemoteException {
        // onUpdateSuccess passes the same name list with no arguments, so both names lead to one
        // event.
        CallbackRouter.deliver(this, ON_SUCCESS);
    }

    default void onUpdateSuccess() throws RemoteException {
        CallbackRouter.deliver(this, ON_SUCCESS);
    }

    /** Transaction 2: the change failed with the reason code and the fee state of the account. */
    default void onFailure(int reason, int userFee) throws RemoteException {
        // The arguments go on in the order reason, userFee, the same order Proxy writes them for
        // transaction 2.
        CallbackRouter.deliver(this, ON_FAILURE, reason, userFee);
    }

    default void onUpdateFailed(int reason, int userFee) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILURE, reason, userFee);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements TelephoneUpdateCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it. Without it, callers in this process would get a Proxy and go through
            // parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static TelephoneUpdateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached under
            // DESCRIPTOR.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof TelephoneUpdateCallback) {
                return (TelephoneUpdateCallback) local;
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
                    // Answers the descriptor query before any token check, so any caller can ask
                    // which interface this binder serves.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException before any argument is read if the caller's token
                    // is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // reason then userFee: Parcel fields carry no names, so this must match the
                    // write order in Proxy.onFailure.
                    int reason = data.readInt();
                    int userFee = data.readInt();
                    onFailure(reason, userFee);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements TelephoneUpdateCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the caller waits until the receiving
                    // side's onSuccess returns.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both recycles sit in finally, so the pooled parcels go back even when
                    // transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int reason, int userFee) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    _data.writeInt(userFee);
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
    abstract class TelephoneUpdateCallbackStub extends Stub {
    }
}
