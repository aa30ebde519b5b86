package com.yy.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

import java.util.List;

/**
 * Receives the chat room the user owns, or the reason the pull failed.
 */
public interface ChatRoomInfoCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.chatroom.IChatRoomInfoCallback";

    /** The names implementers give the event onMyRoomInfo, in the order they are looked for. */
    String[] ON_MY_ROOM_INFO = {"onMyRoomInfo"};

    /** The names implementers give the event onFailure, in the order they are looked for. */
    String[] ON_FAILURE = {"onFailure", "onMyRoomsError", "onFailed", "onError"};

    /** The names implementers give the event onResult, in the order they are looked for. */
    String[] ON_RESULT = {"onResult", "onMyRoomsReturn", "onRoomsLoaded"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the room the user owns (a room of id 0 when none). */
    default void onMyRoomInfo(RoomInfo room) throws RemoteException {
        CallbackRouter.deliver(this, ON_MY_ROOM_INFO, room);
    }

    /** Transaction 2: the pull failed with the reason code. */
    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILURE, reason);
    }

    /**
     * An alias of onFailure that passes the same name list, so all four failure names are treated
     * alike.
     */
    default void onMyRoomsError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILURE, reason);
    }

    /**
     * An alias of onFailure that passes the same name list.
     */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILURE, reason);
    }

    /**
     * An alias of onFailure that passes the same name list.
     */
    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILURE, reason);
    }

    /** Transaction 3: the rooms of the user, as the app side hands them on. */
    default void onResult(List<RoomInfo> rooms) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT, rooms);
    }

    /**
     * An alias of onResult that passes the same name list.
     */
    default void onMyRoomsReturn(List<RoomInfo> rooms) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT, rooms);
    }

    /**
     * An alias of onResult that passes the same name list.
     */
    default void onRoomsLoaded(List<RoomInfo> rooms) throws RemoteException {
        CallbackRouter.deliver(this, ON_RESULT, rooms);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements ChatRoomInfoCallback {
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface in this process get this object back
            // instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static ChatRoomInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ChatRoomInfoCallback) {
                return (ChatRoomInfoCallback) local;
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
                    // A token that differs from DESCRIPTOR makes this throw SecurityException
                    // before the room is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks whether a room follows. With 0 nothing more is read and
                    // the handler gets null.
                    RoomInfo room = data.readInt() != 0 ? RoomInfo.CREATOR.createFromParcel(data) : null;
                    onMyRoomInfo(room);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onFailure(reason);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // A list written as null comes back null, and an empty list comes back empty.
                    List<RoomInfo> rooms = data.createTypedArrayList(RoomInfo.CREATOR);
                    onResult(rooms);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than 1 to 3 fall to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements ChatRoomInfoCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The wrapped binder is returned, so handing this Proxy on passes the original
                // remote object.
                return remote;
            }

            @Override
            public void onMyRoomInfo(RoomInfo room) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag must come before the room's fields, matching the read
                    // order in onTransact case 1.
                    if (room != null) {
                        _data.writeInt(1);
                        room.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a two-way call, so the caller waits for the reply.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(List<RoomInfo> rooms) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedList records the count first, and a null list is written so that
                    // it reads back as null.
                    _data.writeTypedList(rooms);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
