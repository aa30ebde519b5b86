package com.yy.sdk.module.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Receives the phone numbers the app knows by itself (service numbers), or the reason the fetch failed.
 */
public interface BuiltinPhonesListener extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.config.IBuiltinPhonesListener";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the built-in phone numbers. */
    void onGetSuccess(int resCode, List phones) throws RemoteException;

    /** Transaction 2: the fetch failed with the reason code. */
    void onGetFailed(int reason) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements BuiltinPhonesListener {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns it and
            // callers in this process skip the parcel entirely.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static BuiltinPhonesListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a binder attached with this descriptor in this process answers here; any other
            // binder gives null and is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BuiltinPhonesListener) {
                return (BuiltinPhonesListener) local;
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
                    // Lets the other side ask which interface this binder implements; no token is
                    // checked for it.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    // Element classes are resolved with the loader of the concrete subclass; a
                    // list written as null arrives as null.
                    List phones = data.readArrayList(getClass().getClassLoader());
                    onGetSuccess(resCode, phones);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onGetFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than 1 and 2 go to Binder, which returns false for codes it does
                    // not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements BuiltinPhonesListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetSuccess(int resCode, List phones) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must come first, because enforceInterface on the receiving side
                    // reads it before the arguments.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    // Every element must be a type Parcel can write as a value, or writeList
                    // throws before anything is sent.
                    _data.writeList(phones);
                    // Flags 0 makes a two-way call: the caller blocks until onTransact has run and
                    // replied.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the receiving side wrote in place of writeNoException.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws;
                    // neither may be touched after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGetFailed(int reason) throws RemoteException {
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
