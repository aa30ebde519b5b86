package sg.bigo.drarimex.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.friend.NeighborInfo;

/**
 * Binder callback of a search for nearby users: each batch found, the end of the search, or an error code.
 */
public interface FindNeighborListener extends IInterface {
    /**
     * The array arrives null when the sender passed null, and an empty array stays empty, so a
     * listener must handle both.
     */
    void onNeighborsFound(NeighborInfo[] neighbors) throws RemoteException;

    void onSearchDone() throws RemoteException;

    void onSearchError(int code) throws RemoteException;

    abstract class Stub extends Binder implements FindNeighborListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.buddy.FindNeighborListener";
        /**
         * These codes must match in Stub and Proxy. Renumbering one side sends calls to the wrong
         * method. Code 1 equals FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onNeighborsFound = 1;
        static final int TRANSACTION_onSearchDone = 2;
        static final int TRANSACTION_onSearchError = 3;

        public Stub() {
            // Registering under the descriptor lets asInterface in the same process hand back this
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static FindNeighborListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the local object is returned, and calls become plain Java calls
            // on the caller's thread with no parceling. Otherwise a Proxy forwards them.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof FindNeighborListener) {
                return (FindNeighborListener) iin;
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
                    // Answers getInterfaceDescriptor() from the other side.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNeighborsFound: {
                    // Throws SecurityException when the token written by the Proxy names a
                    // different interface, so only callers of this interface reach the method.
                    data.enforceInterface(DESCRIPTOR);
                    // Must mirror writeTypedArray in the Proxy. A written length of -1 comes back
                    // as null.
                    NeighborInfo[] _neighbors = data.createTypedArray(NeighborInfo.CREATOR);
                    onNeighborsFound(_neighbors);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSearchDone: {
                    data.enforceInterface(DESCRIPTOR);
                    onSearchDone();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSearchError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onSearchError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements FindNeighborListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onNeighborsFound(NeighborInfo[] neighbors) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 writes the elements as an argument rather than a return value. This
                    // must stay paired with createTypedArray in the Stub.
                    _data.writeTypedArray(neighbors, 0);
                    // Flag 0 makes a two-way call, so this thread blocks until the receiver's
                    // method returns.
                    mRemote.transact(TRANSACTION_onNeighborsFound, _data, _reply, 0);
                    // Rethrows here any exception the receiving Stub wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSearchDone() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onSearchDone, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSearchError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onSearchError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
