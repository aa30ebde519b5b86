package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * A dial-back data request (red packet, invite) answered with an id, a state, a message and a reserved value, or with the failure code.
 */
public interface DialbackDataCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.dialback.IDialbackDataCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onResult", "onSuccess"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onError", "onFailed", "onFailure"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the request succeeded. */
    default void onResult(int id, int state, String message, int reserve) throws RemoteException {
        // Both success names make this same call with the same arguments, so either name reaches
        // CallbackRouter in the same way.
        CallbackRouter.deliver(this, SUCCESS, id, state, message, reserve);
    }

    default void onSuccess(int id, int state, String message, int reserve) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, id, state, message, reserve);
    }

    /** Transaction 2: the request failed with the reason code. */
    default void onError(int reason) throws RemoteException {
        // All three failure names forward only the reason code, through the same call.
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements DialbackDataCallback {
        public Stub() {
            // Registered under DESCRIPTOR so that in the same process asInterface returns this
            // object and no Parcel is written.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static DialbackDataCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DialbackDataCallback) {
                return (DialbackDataCallback) local;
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
                    // Refuses a caller whose token is not DESCRIPTOR, by throwing
                    // SecurityException before reading.
                    data.enforceInterface(DESCRIPTOR);
                    int id = data.readInt();
                    int state = data.readInt();
                    // message may be null: writeString of null is read back here as null.
                    String message = data.readString();
                    int reserve = data.readInt();
                    // Only onResult and onError are reached from another process. onSuccess,
                    // onFailed and onFailure are reached only by local calls.
                    onResult(id, state, message, reserve);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onError(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements DialbackDataCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int id, int state, String message, int reserve) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order, int, int, string, int, must match the reads in onTransact
                    // case 1.
                    _data.writeInt(id);
                    _data.writeInt(state);
                    _data.writeString(message);
                    _data.writeInt(reserve);
                    // Blocks until the receiving side has run onResult.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int reason) throws RemoteException {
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
