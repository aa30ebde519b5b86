package com.yy.sdk.module.chatroom.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the flowers a user of a random room sent and received.
 */
public interface GetGiftByUidListener extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.chatroom.gift.GetGiftByUidListener";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the flower statistics of a user in a random room (result 200). */
    void onGetGiftResult(int uid, int resCode, String info, int flowerSendCount, int flowerRecvCount, int roomFlowerCount) throws RemoteException;

    /** Transaction 2: the failure code of the query; 13 is the timeout. */
    void onGetGiftStatus(int resCode) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements GetGiftByUidListener {
        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds it,
         * and calls inside this process skip the parcel.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static GetGiftByUidListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder of this process answers with the object that attached itself. A remote
            // binder answers null, which leads to the Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GetGiftByUidListener) {
                return (GetGiftByUidListener) local;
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
                // Lets a caller learn the descriptor without sending a token; the reply holds only
                // that string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException when the caller's token is not DESCRIPTOR, before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The fields are read in exactly the order Proxy writes them. Adding or moving
                    // one means changing both sides together.
                    int uid = data.readInt();
                    int resCode = data.readInt();
                    String info = data.readString();
                    int flowerSendCount = data.readInt();
                    int flowerRecvCount = data.readInt();
                    int roomFlowerCount = data.readInt();
                    onGetGiftResult(uid, resCode, info, flowerSendCount, flowerRecvCount, roomFlowerCount);
                    // Marks the reply as successful. An exception thrown by onGetGiftResult never
                    // reaches this line.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    onGetGiftStatus(resCode);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements GetGiftByUidListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetGiftResult(int uid, int resCode, String info, int flowerSendCount, int flowerRecvCount, int roomFlowerCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(resCode);
                    _data.writeString(info);
                    _data.writeInt(flowerSendCount);
                    _data.writeInt(flowerRecvCount);
                    _data.writeInt(roomFlowerCount);
                    // Flags 0 make the call block until the receiver's onTransact returns.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows here an exception that the receiver wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGetGiftStatus(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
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
