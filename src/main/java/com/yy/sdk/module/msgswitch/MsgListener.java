package com.yy.sdk.module.msgswitch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Hears when message switches of accounts change.
 */
public interface MsgListener extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.msgswitch.IMsgListener";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the switches that changed (1 on, 0 off), by uid. */
    void onSwitchChanged(Map switches) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements MsgListener {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and calls
            // within the process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static MsgListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the object's own process this returns the Stub itself; for a remote binder it
            // returns null and a Proxy is built.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MsgListener) {
                return (MsgListener) local;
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
                    // Answers a query for the descriptor. This call carries no interface token to
                    // check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // A call whose token is not DESCRIPTOR is rejected before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the map that Proxy wrote with writeMap.
                    Map switches = data.readHashMap(getClass().getClassLoader());
                    onSwitchChanged(switches);
                    // Proxy's readException expects this header first; without it the reply cannot
                    // be read.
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
        private static class Proxy implements MsgListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSwitchChanged(Map switches) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first, then the arguments in the order onTransact reads them.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeMap(switches);
                    // Flags 0 make a two-way call that blocks until the other side has run
                    // onSwitchChanged.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the other side wrote into the reply.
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
