package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

import java.util.Map;

/**
 * A dial-back charge or call-state request answered with the call id, state, two reserved values, the extra map and the sequence, or with the failure code.
 */
public interface CallStateCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.dialback.ICallStateCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onResult", "onChargeUpdated", "onGetCallbackPullResSuccess", "onSuccess"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onError", "onProgress", "onGetCallbackPullResFailed", "onFailed", "onFailure"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the request succeeded. */
    default void onResult(int callId, int state, int reserve1, int reserve2, Map extras, int seqId) throws RemoteException {
        // Every default success method makes this same call, so the name a caller uses does not
        // change what reaches CallbackRouter.
        CallbackRouter.deliver(this, SUCCESS, callId, state, reserve1, reserve2, extras, seqId);
    }

    default void onChargeUpdated(int callId, int state, int reserve1, int reserve2, Map extras, int seqId) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, callId, state, reserve1, reserve2, extras, seqId);
    }

    default void onGetCallbackPullResSuccess(int callId, int state, int reserve1, int reserve2, Map extras, int seqId) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, callId, state, reserve1, reserve2, extras, seqId);
    }

    default void onSuccess(int callId, int state, int reserve1, int reserve2, Map extras, int seqId) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, callId, state, reserve1, reserve2, extras, seqId);
    }

    /** Transaction 2: the request failed with the reason code. */
    default void onError(int reason) throws RemoteException {
        // onProgress is listed among the failures and, like them, carries only a reason code.
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onProgress(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onGetCallbackPullResFailed(int reason) throws RemoteException {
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
    abstract class Stub extends Binder implements CallStateCallback {
        public Stub() {
            // Registering under DESCRIPTOR makes queryLocalInterface in this process return this
            // object, so asInterface skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static CallStateCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test sends an object of another type that uses the same descriptor to
            // a Proxy instead of failing the cast.
            if (local instanceof CallStateCallback) {
                return (CallStateCallback) local;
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
                // Answers the framework's query for the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException when the caller's token differs from DESCRIPTOR,
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must match Proxy.onResult's write order: four ints, the map,
                    // then seqId. Any mismatch shifts every later field.
                    int callId = data.readInt();
                    int state = data.readInt();
                    int reserve1 = data.readInt();
                    int reserve2 = data.readInt();
                    // The class loader is needed to rebuild any Parcelable values inside the map.
                    Map extras = data.readHashMap(getClass().getClassLoader());
                    int seqId = data.readInt();
                    // Only onResult is called for code 1. The other success names are reached only
                    // by calls inside the process.
                    onResult(callId, state, reserve1, reserve2, extras, seqId);
                    // Written after the method returns, so the calling side's readException sees
                    // success.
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
        private static class Proxy implements CallStateCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int callId, int state, int reserve1, int reserve2, Map extras, int seqId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(callId);
                    _data.writeInt(state);
                    _data.writeInt(reserve1);
                    _data.writeInt(reserve2);
                    // A null map crosses as null and readHashMap returns null.
                    _data.writeMap(extras);
                    _data.writeInt(seqId);
                    // Flags 0 make this a two-way call: the caller blocks until the receiving
                    // onTransact returns.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so the pooled Parcels go back even when transact throws.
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
