package com.yy.sdk.module.msgswitch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Receives the message switches of a list of accounts, or the reason the query failed.
 */
public interface MsgSwitchQueryCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.msgswitch.IMsgSwitchQueryCallback";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the switch state of each account asked for (1 on, 0 off), by uid. */
    void onFetchSucceed(Map switches) throws RemoteException;

    /** Transaction 2: the query failed with the reason code. */
    void onFetchFailed(int reason) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements MsgSwitchQueryCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and calls
            // within the process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static MsgSwitchQueryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the object's own process this returns the Stub itself; for a remote binder it
            // returns null and a Proxy is built.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MsgSwitchQueryCallback) {
                return (MsgSwitchQueryCallback) local;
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
                    // A call whose token is not DESCRIPTOR is rejected before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the map that Proxy wrote with writeMap, using this class's loader.
                    Map switches = data.readHashMap(getClass().getClassLoader());
                    onFetchSucceed(switches);
                    // Proxy's readException expects this header first; without it the reply cannot
                    // be read.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    // Success and failure share the token check but are told apart only by the
                    // code: 1 or 2.
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onFetchFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes go to Binder, which handles its own standard transactions and
                    // returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements MsgSwitchQueryCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFetchSucceed(Map switches) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, then the map, as case 1 reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(switches);
                    // Flags 0 make a two-way call that blocks until onFetchSucceed has run on the
                    // other side.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the other side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFetchFailed(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    // Code 2 must match the failure case in onTransact; sending 1 here would be
                    // read as a map.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
