package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

import java.util.List;

/**
 * A host (room list) request answered with the batch, the token, the page index and the rooms; a failure comes as an empty page.
 */
public interface HostRsp extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.dialback.IHostRsp";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] RESPONSE = {"onHostResponse", "notifyHostResponse"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: a page of the answer. */
    default void onHostResponse(int batch, String token, int pageIndex, List rooms) throws RemoteException {
        // Both response names make this same call, so either name reaches CallbackRouter in the
        // same way.
        CallbackRouter.deliver(this, RESPONSE, batch, token, pageIndex, rooms);
    }

    default void notifyHostResponse(int batch, String token, int pageIndex, List rooms) throws RemoteException {
        CallbackRouter.deliver(this, RESPONSE, batch, token, pageIndex, rooms);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements HostRsp {
        public Stub() {
            // Registered under DESCRIPTOR so an object in the same process is returned as itself
            // by asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static HostRsp asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HostRsp) {
                return (HostRsp) local;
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
                    // Rejects a caller with another interface token before reading any field.
                    data.enforceInterface(DESCRIPTOR);
                    int batch = data.readInt();
                    String token = data.readString();
                    int pageIndex = data.readInt();
                    // The class loader rebuilds any Parcelable rooms. A null list crosses as null.
                    List rooms = data.readArrayList(getClass().getClassLoader());
                    // The only transaction: notifyHostResponse is never called from another
                    // process.
                    onHostResponse(batch, token, pageIndex, rooms);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements HostRsp {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onHostResponse(int batch, String token, int pageIndex, List rooms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(batch);
                    _data.writeString(token);
                    _data.writeInt(pageIndex);
                    // The order, int, string, int, list, must match the reads in onTransact.
                    _data.writeList(rooms);
                    // A two-way call that blocks until the receiving side returns.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
