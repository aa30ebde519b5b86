package com.yy.sdk.module.push;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * Hears the results the server pushes for the invitations the user sends by SMS: the chosen phones, the result of each, or the reason the operation failed.
 */
public interface PushListener extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.push.IPushListener";

    /** The names implementers give the event onError, in the order they are looked for. */
    String[] ON_ERROR = {"onError", "onStatus", "onFailed"};

    /** The names implementers give the event onResult, in the order they are looked for. */
    String[] ON_RESULT = {"onResult", "onPhonesSelected"};

    /** The names implementers give the event onResult, in the order they are looked for. */
    String[] ON_RESULT_2 = {"onResult"};

    /** The names implementers give the event onResult, in the order they are looked for. */
    String[] ON_RESULT_3 = {"onResult"};

    /** The names implementers give the event onResult, in the order they are looked for. */
    String[] ON_RESULT_4 = {"onResult"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the operation failed, or a status code. */
    default void onError(int reason) throws RemoteException {
        // Transaction 1 calls only this method. onStatus and onFailed hand the same reason with
        // the same name list to CallbackRouter.
        CallbackRouter.deliver(this, ON_ERROR, reason);
    }

    /**
     * No transaction code reaches this method. Proxy keeps this default, so on a Proxy it goes to
     * CallbackRouter and sends nothing.
     */
    default void onStatus(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_ERROR, reason);
    }

    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_ERROR, reason);
    }

    /** Transaction 2: the phone numbers chosen for an invitation. */
    default void onResult(int seqId, String[] phones) throws RemoteException {
        // The onResult overloads differ only in parameter types. Transaction 2 calls this one, and
        // onPhonesSelected shares its name list.
        CallbackRouter.deliver(this, ON_RESULT, seqId, phones);
    }

    /**
     * Like onStatus, no transaction reaches this method and Proxy does not override it.
     */
    default void onPhonesSelected(int seqId, String[] phones) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT, seqId, phones);
    }

    /** Transaction 3: a result for a user with its reason. */
    default void onResult(int uid, int reason) throws RemoteException {
        // ON_RESULT_2 to ON_RESULT_4 each hold only "onResult", so these overloads are looked up
        // by that one name.
        CallbackRouter.deliver(this, ON_RESULT_2, uid, reason);
    }

    /** Transaction 4: the result of each invited phone number. */
    default void onResult(int seqId, String[] phones, int[] results) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT_3, seqId, phones, results);
    }

    /** Transaction 5: one value of a pushed result. */
    default void onResult(int seqId, int index, String data) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT_4, seqId, index, data);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements PushListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static PushListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PushListener) {
                return (PushListener) local;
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
                    // Throws SecurityException when the token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onError(reason);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int seqId = data.readInt();
                    // createStringArray returns null when the caller wrote a null array, so phones
                    // can be null.
                    String[] phones = data.createStringArray();
                    onResult(seqId, phones);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int uid = data.readInt();
                    int reason = data.readInt();
                    onResult(uid, reason);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    int seqId = data.readInt();
                    String[] phones = data.createStringArray();
                    // Read after phones, in the order Proxy wrote them. Nothing checks that
                    // results has one entry per phone.
                    int[] results = data.createIntArray();
                    onResult(seqId, phones, results);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    int seqId = data.readInt();
                    int index = data.readInt();
                    // Can be null when the caller wrote a null string.
                    String text = data.readString();
                    onResult(seqId, index, text);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements PushListener {
            /**
             * Proxy overrides only onError and the four onResult overloads. Its onStatus, onFailed
             * and onPhonesSelected keep the interface defaults.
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
            public void onError(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, then the arguments in the order onTransact reads them.
                    // Swapping two writes of the same type would go unnoticed and mix the values
                    // up.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    // Synchronous: this returns only after the receiving side has run onError.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int seqId, String[] phones) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeStringArray(phones);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int uid, int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(reason);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int seqId, String[] phones, int[] results) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seqId);
                    // phones before results, matching the reads of transaction 4.
                    _data.writeStringArray(phones);
                    _data.writeIntArray(results);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int seqId, int index, String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeInt(index);
                    // data is the string argument; _data is the outgoing parcel.
                    _data.writeString(data);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
