package com.yy.sdk.module.chatroom;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

import java.util.List;
import java.util.Map;

/**
 * Receives a page of topic rooms, or the reason the pull failed.
 */
public interface GetTopicRoomListener extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.chatroom.IGetTopicRoomListener";

    /** The names implementers give the event onTopicRooms, in the order they are looked for. */
    String[] ON_TOPIC_ROOMS = {"onTopicRooms"};

    /** The names implementers give the event onFailure, in the order they are looked for. */
    String[] ON_FAILURE = {"onFailure", "onFailed", "onError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: a page of topic rooms (TopicRoomInfo) and extra values by key; the app side gets the result code and the rooms. */
    default void onTopicRooms(List rooms, Map extras) throws RemoteException {
        // The two-argument form taking rooms and extras is the only one onTransact calls, so this
        // is the form remote callers reach.
        CallbackRouter.deliver(this, ON_TOPIC_ROOMS, rooms, extras);
    }

    /**
     * The result-code form is never called from onTransact, so only callers in this process reach
     * it.
     */
    default void onTopicRooms(int resCode, List rooms) throws RemoteException {
        CallbackRouter.deliver(this, ON_TOPIC_ROOMS, resCode, rooms);
    }

    /** Transaction 2: the pull failed with the reason code. */
    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILURE, reason);
    }

    /**
     * An alias routed with the same name list as onFailure; onTransact only ever calls onFailure.
     */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILURE, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILURE, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements GetTopicRoomListener {
        public Stub() {
            // Lets queryLocalInterface return this object, so asInterface in this process skips
            // Proxy and runs calls directly on the caller's thread.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static GetTopicRoomListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof GetTopicRoomListener) {
                return (GetTopicRoomListener) local;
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
                    // A call whose token differs from DESCRIPTOR is refused before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy.onTopicRooms writes: the list, then the map. The
                    // Stub subclass's class loader unmarshals Parcelable items such as the rooms,
                    // and a list sent as null arrives as null.
                    List rooms = data.readArrayList(getClass().getClassLoader());
                    // Always arrives as a HashMap, whatever Map type the sender used, and a map
                    // sent as null arrives as null.
                    Map extras = data.readHashMap(getClass().getClassLoader());
                    onTopicRooms(rooms, extras);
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
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements GetTopicRoomListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTopicRooms(List rooms, Map extras) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeList(rooms);
                    _data.writeMap(extras);
                    // Flags 0 make a two-way call, so this blocks until the receiver's onTransact
                    // returns.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the receiver wrote into the reply; after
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
        }
    }
}
