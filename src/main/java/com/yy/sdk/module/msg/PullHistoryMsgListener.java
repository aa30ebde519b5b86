/*
 * Binder interface through which pulled history results are delivered, possibly across processes.
 * PullHistoryStub receives transactions and calls the two abstract methods, PullHistoryProxy packs
 * calls into Parcels for a remote binder, and asInterface returns the local object when the binder
 * lives in the same process and a proxy otherwise. Both calls are two-way, so the caller waits for
 * the reply and exceptions raised by the receiver are rethrown to it.
 */
package com.yy.sdk.module.msg;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PullHistoryMsgListener extends IInterface {

    public static abstract class PullHistoryStub extends Binder implements PullHistoryMsgListener {
        private static final String DESCRIPTOR = "com.yy.sdk.module.msg.IPullHistoryMsgListener";

        private static class PullHistoryProxy implements PullHistoryMsgListener {
            private IBinder remote;

            PullHistoryProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes long, long, int, int; this order must match the reads in onTransact case 1.
             */
            public void onMessages(long lastMsgTimestamp, long lastMsgSeq, int offset, int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PullHistoryStub.DESCRIPTOR);
                    _data.writeLong(lastMsgTimestamp);
                    _data.writeLong(lastMsgSeq);
                    _data.writeInt(offset);
                    _data.writeInt(count);
                    // Flag 0 makes the call wait for the reply.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception recorded by the receiving side.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(PullHistoryStub.DESCRIPTOR);
                    _data.writeInt(code);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public PullHistoryStub() {
            // Lets queryLocalInterface on this binder return this object, so same-process callers
            // skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static PullHistoryMsgListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof PullHistoryMsgListener)) {
                return new PullHistoryProxy(obj);
            }
            return (PullHistoryMsgListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * enforceInterface rejects parcels written with another descriptor; 1598968902 is
         * IBinder.INTERFACE_TRANSACTION, answered with the descriptor.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the proxy's
                    // write order.
                    onMessages(data.readLong(), data.readLong(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /** The receiving side under the name the callbacks of the outlets use. */
    abstract class Stub extends PullHistoryStub {
    }

    /**
     * The code is passed through unchanged; PullHistoryErrorTask sends 13.
     */
    void onError(int code) throws RemoteException;

    void onMessages(long lastMsgTimestamp, long lastMsgSeq, int offset, int count) throws RemoteException;
}
