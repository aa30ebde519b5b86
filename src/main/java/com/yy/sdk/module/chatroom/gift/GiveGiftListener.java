package com.yy.sdk.module.chatroom.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the outcome of giving a gift (flower) to a user of a random room.
 */
public interface GiveGiftListener extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.chatroom.gift.GiveGiftListener";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: a gift that was given (result 200): its type and count, the full-send mark and the flowers of the room. */
    void onGiveGiftResult(int resCode, String info, int giftTypeId, int giftCount, int fullSend, int roomFlowerCount) throws RemoteException;

    /** Transaction 2: a gift that could not be given: the code and the text of the server (empty on timeout). */
    void onGiveGift(int resCode, String info) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements GiveGiftListener {
        /**
         * Attaching under DESCRIPTOR is what lets asInterface hand back this very object inside
         * this process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static GiveGiftListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null from queryLocalInterface means the binder lives in another process, so calls go
            // through a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GiveGiftListener) {
                return (GiveGiftListener) local;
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
                // Answers a descriptor query with the string alone; no token is checked for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // A token other than DESCRIPTOR throws SecurityException before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The read order mirrors the Proxy's write order. A field added on one side
                    // alone shifts every field after it.
                    int resCode = data.readInt();
                    String info = data.readString();
                    int giftTypeId = data.readInt();
                    int giftCount = data.readInt();
                    int fullSend = data.readInt();
                    int roomFlowerCount = data.readInt();
                    onGiveGiftResult(resCode, info, giftTypeId, giftCount, fullSend, roomFlowerCount);
                    // Written only once onGiveGiftResult has returned normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    String info = data.readString();
                    onGiveGift(resCode, info);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder answers false for codes it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements GiveGiftListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGiveGiftResult(int resCode, String info, int giftTypeId, int giftCount, int fullSend, int roomFlowerCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeString(info);
                    _data.writeInt(giftTypeId);
                    _data.writeInt(giftCount);
                    _data.writeInt(fullSend);
                    _data.writeInt(roomFlowerCount);
                    // Flags 0 make this a blocking call that waits for the receiver's onTransact.
                    remote.transact(1, _data, _reply, 0);
                    // Carries over an exception written by the receiving side.
                    _reply.readException();
                } finally {
                    // The parcels are recycled even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGiveGift(int resCode, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeString(info);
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
