package com.yy.sdk.module.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * Receives which phone numbers belong to users of the app (number, uid and app id of each), or the reason the query failed.
 */
public interface PhoneUserQueryCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.app.IPhoneUserQueryCallback";

    /** The names implementers give the event onResult, in the order they are looked for. */
    String[] ON_RESULT = {"onResult", "onSuccess", "onQueryUidSucceed"};

    /** The names implementers give the event onError, in the order they are looked for. */
    String[] ON_ERROR = {"onError", "onFailed", "onQueryUidFailed"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: per found number its uid and app id, then the numbers the query asked for. */
    default void onResult(long[] phones, int[] uids, int[] appIds, long[] queried) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT, phones, uids, appIds, queried);
    }

    default void onSuccess(long[] phones, int[] uids, int[] appIds, long[] queried) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT, phones, uids, appIds, queried);
    }

    default void onQueryUidSucceed(long[] phones, int[] uids, int[] appIds, long[] queried) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT, phones, uids, appIds, queried);
    }

    /** Transaction 2: the query failed with the reason code. */
    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_ERROR, reason);
    }

    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_ERROR, reason);
    }

    default void onQueryUidFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_ERROR, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements PhoneUserQueryCallback {
        public Stub() {
            // Attaching under DESCRIPTOR lets asInterface return this object itself to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static PhoneUserQueryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PhoneUserQueryCallback) {
                return (PhoneUserQueryCallback) local;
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
                // The descriptor is the reply a remote side gets when it asks which interface this
                // binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Fails with a SecurityException unless the caller wrote this interface's
                    // token first.
                    data.enforceInterface(DESCRIPTOR);
                    // The four arrays are read in the order Proxy.onResult writes them: phones,
                    // uids, appIds, queried. Moving one on only one side shifts every array after
                    // it.
                    long[] phones = data.createLongArray();
                    int[] uids = data.createIntArray();
                    int[] appIds = data.createIntArray();
                    long[] queried = data.createLongArray();
                    // onResult is the only event remote callers reach.
                    onResult(phones, uids, appIds, queried);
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
        private static class Proxy implements PhoneUserQueryCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(long[] phones, int[] uids, int[] appIds, long[] queried) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(phones);
                    _data.writeIntArray(uids);
                    _data.writeIntArray(appIds);
                    _data.writeLongArray(queried);
                    // Flag 0 makes the call block until the receiver has handled it.
                    remote.transact(1, _data, _reply, 0);
                    // An exception raised by the receiver arrives in the reply and is thrown again
                    // here.
                    _reply.readException();
                } finally {
                    // The parcels are recycled even when transact fails, so none is left out of
                    // the pool.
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
