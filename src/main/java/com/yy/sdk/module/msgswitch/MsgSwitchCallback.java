package com.yy.sdk.module.msgswitch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the outcome of turning the messages of an account (a public account) on or off.
 */
public interface MsgSwitchCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.msgswitch.IMsgSwitchCallback";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the result code and the state the switch now has. */
    void onResult(int resCode, int state) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements MsgSwitchCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface finds it and calls
            // within the process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static MsgSwitchCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the object's own process this returns the Stub itself; for a remote binder it
            // returns null and a Proxy is built.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MsgSwitchCallback) {
                return (MsgSwitchCallback) local;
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
                    // resCode is read before state, the order Proxy writes them. Changing the
                    // order on only one side swaps the two values.
                    int resCode = data.readInt();
                    int state = data.readInt();
                    onResult(resCode, state);
                    // Proxy's readException expects this header first.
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
        private static class Proxy implements MsgSwitchCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int resCode, int state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    // state follows resCode, matching the reads in onTransact.
                    _data.writeInt(state);
                    // Flags 0 make a two-way call that blocks until onResult has run on the other
                    // side.
                    remote.transact(1, _data, _reply, 0);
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
