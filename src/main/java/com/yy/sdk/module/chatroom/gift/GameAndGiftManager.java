package com.yy.sdk.module.chatroom.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.ServiceCallback3;

import java.util.List;

/**
 * The game and gift service of random chat rooms: dice, flowers and the handover of the room.
 */
public interface GameAndGiftManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.chatroom.gift.GameAndGiftManager";

    /** Transaction 1: sends the dice (game) state of a random room: 0 plays, 1 reports the round. */
    void notifyGiftState(long roomId, byte giftState) throws RemoteException;

    /** Transaction 2: pulls the flowers a user sent and received. */
    void getGiftByUid(int uid, long roomId, GetGiftByUidListener listener) throws RemoteException;

    /** Transaction 3: gives a gift to a user of the room. */
    void giveGift(int giverUid, int accepterUid, int giftTypeId, int giftCount, long roomId, GiveGiftListener listener) throws RemoteException;

    /** Transaction 4: reports the gift state of the room at a stage and gets when to report again. */
    void reportRoomGiftInfo(long roomId, int ownerUid, int stage, ReportRoomGiftInfoListener listener) throws RemoteException;

    /** Transaction 5: hands the ownership of the random room over at a stage. */
    void requestGiftInfo(int reqStage, long roomId, ServiceCallback3 callback) throws RemoteException;

    /**
     * The service side: the manager subclasses it; remote callers reach it through Proxy and
     * onTransact.
     */
    abstract class Stub extends Binder implements GameAndGiftManager {
        public Stub() {
            // Lets queryLocalInterface return this object, so when the service and its callers
            // share a process, asInterface returns the manager itself and calls run on the
            // caller's thread.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static GameAndGiftManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GameAndGiftManager) {
                return (GameAndGiftManager) local;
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
                    // Answers a descriptor query without any token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // A call whose token differs from DESCRIPTOR is refused before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // The room id comes first as a long, then the state as a byte, matching
                    // Proxy.notifyGiftState. Reading out of order misreads every value after it.
                    long roomId = data.readLong();
                    byte giftState = data.readByte();
                    notifyGiftState(roomId, giftState);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // The uid is read before the room id here, the reverse of transaction 4. Each
                    // case must mirror its own Proxy method, not the others.
                    int uid = data.readInt();
                    long roomId = data.readLong();
                    // The listener always comes last, as a binder; one sent as null comes out of
                    // readStrongBinder as null.
                    GetGiftByUidListener listener = GetGiftByUidListener.Stub.asInterface(data.readStrongBinder());
                    getGiftByUid(uid, roomId, listener);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // Four ints in the order Proxy.giveGift writes them (giver, accepter, type,
                    // count), then the room id as a long, then the listener.
                    int giverUid = data.readInt();
                    int accepterUid = data.readInt();
                    int giftTypeId = data.readInt();
                    int giftCount = data.readInt();
                    long roomId = data.readLong();
                    GiveGiftListener listener = GiveGiftListener.Stub.asInterface(data.readStrongBinder());
                    giveGift(giverUid, accepterUid, giftTypeId, giftCount, roomId, listener);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // The room id leads in this transaction, before the uid and the stage.
                    long roomId = data.readLong();
                    int ownerUid = data.readInt();
                    int stage = data.readInt();
                    ReportRoomGiftInfoListener listener = ReportRoomGiftInfoListener.Stub.asInterface(data.readStrongBinder());
                    reportRoomGiftInfo(roomId, ownerUid, stage, listener);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    // The stage comes before the room id, as Proxy.requestGiftInfo writes them.
                    int reqStage = data.readInt();
                    long roomId = data.readLong();
                    ServiceCallback3 callback = ServiceCallback3.Stub.asInterface(data.readStrongBinder());
                    requestGiftInfo(reqStage, roomId, callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Every other code, the framework's own included, is left to Binder.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements GameAndGiftManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void notifyGiftState(long roomId, byte giftState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeByte(giftState);
                    // The transaction codes 1 to 5 must match the cases in onTransact; renumbering
                    // only one side sends calls to the wrong method.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply; after
                    // writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    // Runs even when transact throws, so both pooled parcels are always given
                    // back.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void getGiftByUid(int uid, long roomId, GetGiftByUidListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeLong(roomId);
                    // A null listener is written as a null binder, and so is a listener whose
                    // asBinder returns null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void giveGift(int giverUid, int accepterUid, int giftTypeId, int giftCount, long roomId, GiveGiftListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(giverUid);
                    _data.writeInt(accepterUid);
                    _data.writeInt(giftTypeId);
                    _data.writeInt(giftCount);
                    _data.writeLong(roomId);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make a two-way call, so the caller blocks until the service's
                    // onTransact returns.
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportRoomGiftInfo(long roomId, int ownerUid, int stage, ReportRoomGiftInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(ownerUid);
                    _data.writeInt(stage);
                    // The listener is written after the stage, so the receiver reads it last.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestGiftInfo(int reqStage, long roomId, ServiceCallback3 callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reqStage);
                    _data.writeLong(roomId);
                    // A null callback is written as a null binder, so the service receives null in
                    // its place.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
