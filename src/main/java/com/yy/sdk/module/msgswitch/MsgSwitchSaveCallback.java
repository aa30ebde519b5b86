package com.yy.sdk.module.msgswitch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the outcome of saving message switches.
 */
public interface MsgSwitchSaveCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.msgswitch.IMsgSwitchSaveCallback";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the result code of the save (0 on success). */
    void onUpdateResult(int resCode) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements MsgSwitchSaveCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it and callers in this process get the object itself, with no parcels.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static MsgSwitchSaveCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is null for a remote binder or for a local one registered under another
            // descriptor, and both then get a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MsgSwitchSaveCallback) {
                return (MsgSwitchSaveCallback) local;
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
                    // Throws SecurityException unless the parcel starts with the token Proxy
                    // writes. It must run before the reads because the arguments follow the token.
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    onUpdateResult(resCode);
                    // Reached only when onUpdateResult returned, so Proxy's readException finds no
                    // exception.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements MsgSwitchSaveCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUpdateResult(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    // Flags 0 make the call synchronous: it blocks until the receiving side has
                    // run onUpdateResult.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so both parcels go back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
