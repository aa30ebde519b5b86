/*
 * Binder callback through which a neighbor search reports to a listener that may be in another
 * process. It carries found neighbors as a NeighborInfo array, an error code, or completion. Stub
 * is implemented by the receiver, and asInterface hands back the local object for same-process
 * binders and a Proxy2 otherwise. Each Proxy2 call writes the descriptor token plus its arguments
 * and transacts a fixed code: 1 for finished, 2 for neighbors, 3 for error. onTransact reads them
 * back in that order and calls the matching method. The calls are two-way, so the sender waits for
 * each one to return.
 */
package com.yy.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.friend.NeighborInfo;

public interface  FindNeighborListener extends IInterface {
    abstract class Stub extends Binder implements FindNeighborListener {

        private static class Proxy2 implements FindNeighborListener {
            /**
             * Target binder of every outgoing callback.
             */
            private IBinder iBinder;

            Proxy2(IBinder binder) {
                this.iBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.iBinder;
            }

            @Override
            public void onSearchFinished() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // No payload follows the token; code 1 alone signals that the search finished.
                    data.writeInterfaceToken("com.yy.sdk.module.friend.IFindNeighborListener");
                    this.iBinder.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNeighborsFound(NeighborInfo[] neighbors) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yy.sdk.module.friend.IFindNeighborListener");
                    // writeTypedArray writes each NeighborInfo through its Parcelable writer, and
                    // a null array is encoded so that createTypedArray on the other side yields
                    // null.
                    data.writeTypedArray(neighbors, 0);
                    this.iBinder.transact(2, data, reply, 0);
                    // Rethrows here any exception that the listener's onNeighborsFound raised and
                    // reported back.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSearchError(int errCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.yy.sdk.module.friend.IFindNeighborListener");
                    // The error code is the only payload and is read back with readInt.
                    data.writeInt(errCode);
                    this.iBinder.transact(3, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object so that asInterface on its own binder returns it directly
            // instead of a proxy.
            this.attachInterface(this, "com.yy.sdk.module.friend.IFindNeighborListener");
        }

        public static FindNeighborListener asInterface(IBinder obj) {
            FindNeighborListener listener;
            if(obj == null) {
                listener = null;
            }
            else {
                android.os.IInterface local = obj.queryLocalInterface("com.yy.sdk.module.friend.IFindNeighborListener");
                // A binder from another process, or a local object of another type, is wrapped in
                // a proxy.
                if(local == null || !(local instanceof FindNeighborListener)) {
                    listener = new Proxy2(obj);
                }
                else {
                    listener = (FindNeighborListener)local;
                }
            }

            return listener;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = true;
            switch(code) {
                // interface descriptor query
                case 1598968902: {
                    reply.writeString("com.yy.sdk.module.friend.IFindNeighborListener");
                    break;
                }
                case 1: {
                    data.enforceInterface("com.yy.sdk.module.friend.IFindNeighborListener");
                    this.onSearchFinished();
                    reply.writeNoException();
                    break;
                }
                case 2: {
                    data.enforceInterface("com.yy.sdk.module.friend.IFindNeighborListener");
                    // Rebuilds the array with NeighborInfo.CREATOR, mirroring writeTypedArray in
                    // Proxy2.
                    this.onNeighborsFound(data.createTypedArray(NeighborInfo.CREATOR));
                    reply.writeNoException();
                    break;
                }
                case 3: {
                    data.enforceInterface("com.yy.sdk.module.friend.IFindNeighborListener");
                    // The int is read without any prior field, matching the single writeInt in
                    // Proxy2.
                    this.onSearchError(data.readInt());
                    reply.writeNoException();
                    break;
                }
                default: {
                    // Unknown codes fall back to Binder's own handling, which decides the return
                    // value.
                    handled = super.onTransact(code, data, reply, flags);
                }

            }

            return handled;
        }
    }

    /**
     * The order of these declarations does not set the transaction codes; the codes are fixed in
     * Proxy2 and onTransact.
     */
    void onNeighborsFound(NeighborInfo[] neighbors) throws RemoteException;

    void onSearchError(int errCode) throws RemoteException;

    void onSearchFinished() throws RemoteException;
}
