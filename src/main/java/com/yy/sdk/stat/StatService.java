package com.yy.sdk.stat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service's statistics: the app reports events and errors, which are sent with the next batch.
 */
public interface StatService extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.stat.IStatService";

    /** Records one event. */
    void report(int type, int event, int value, int code, String info) throws RemoteException;

    /** Sends what was recorded. */
    void flush() throws RemoteException;

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements StatService {
        public Stub() {
            // This makes queryLocalInterface return this object, so asInterface in the same
            // process hands back the Stub itself and skips the Parcel round trip.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static StatService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder of this process gives back the Stub; a remote one gives null here and is
            // wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof StatService) {
                return (StatService) local;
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
                // Answers with the descriptor, so a caller can check which interface the binder
                // speaks.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Code 1 is report. The reads must follow Proxy.report's write order exactly: four
                // ints, then the string.
                case 1: {
                    // Rejects a Parcel whose interface token is not DESCRIPTOR before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    int event = data.readInt();
                    int value = data.readInt();
                    int arg3 = data.readInt();
                    String info = data.readString();
                    report(type, event, value, arg3, info);
                    reply.writeNoException();
                    return true;
                }
                // Code 2 is flush, which carries no arguments.
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    flush();
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes go to Binder, which handles its own system transactions and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements StatService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void report(int type, int event, int value, int code, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(event);
                    _data.writeInt(value);
                    _data.writeInt(code);
                    _data.writeString(info);
                    // Flags 0 make this a two-way call: transact blocks until the other side has
                    // replied.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows here an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2 must match the flush case in onTransact.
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
