package sg.bigo.drarimex.sdk.module.data;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of an item operation as the outlets report it: the item and its position, or a code.
 */
public interface ItemCallback extends IInterface {
    /**
     * The two onItem overloads share a name. On the wire only the transaction number tells them
     * apart, so each must keep its own code.
     */
    void onItem(long id, int position) throws RemoteException;

    void onItem(int code) throws RemoteException;

    abstract class Stub extends Binder implements ItemCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.data.ItemCallback";
        /**
         * Binder dispatches by number, not by signature. _1 is (long, int) and _2 is (int);
         * swapping them makes the receiving side misread the data.
         */
        static final int TRANSACTION_onItem_1 = 1;
        static final int TRANSACTION_onItem_2 = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ItemCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder from this process resolves to the local stub, so no parcelling takes place.
            if (iin != null && iin instanceof ItemCallback) {
                return (ItemCallback) iin;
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
                case TRANSACTION_onItem_1: {
                    data.enforceInterface(DESCRIPTOR);
                    // The id is read as a long before the position as an int, mirroring
                    // Proxy.onItem(long, int).
                    long _id = data.readLong();
                    int _position = data.readInt();
                    onItem(_id, _position);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onItem_2: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onItem(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ItemCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onItem(long id, int position) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(id);
                    _data.writeInt(position);
                    // Blocks until the remote onItem returns; readException rethrows anything it
                    // reported.
                    mRemote.transact(TRANSACTION_onItem_1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so that a failed call still frees both parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onItem(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onItem_2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
