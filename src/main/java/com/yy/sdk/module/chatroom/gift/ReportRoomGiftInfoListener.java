package com.yy.sdk.module.chatroom.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the answers to the gift reports of a random room.
 */
public interface ReportRoomGiftInfoListener extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.chatroom.gift.ReportRoomGiftInfoListener";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: a failed report: the code (500, or 13 on timeout) and the text of the server. */
    void onReportGiftInfo(int resCode, String info) throws RemoteException;

    /** Transaction 2: the gift state of the room: the code (200 go on, 201 stop, 202 stop reporting, 203 retry), the text, the flowers of the room and the seconds until the next report. */
    void onReportRoomGiftInfo(long roomId, int resCode, String info, int roomFlowerCount, int period) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements ReportRoomGiftInfoListener {
        /**
         * Lets queryLocalInterface find this object, so calls inside this process skip the parcel.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static ReportRoomGiftInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A remote binder returns null here and is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ReportRoomGiftInfoListener) {
                return (ReportRoomGiftInfoListener) local;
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
                // Returns the descriptor string alone, without checking a token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException when the token written by the caller is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int resCode = data.readInt();
                    String info = data.readString();
                    onReportGiftInfo(resCode, info);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // roomId is eight bytes. Reading it as an int, or changing its place, would
                    // misread every field after it.
                    long roomId = data.readLong();
                    int resCode = data.readInt();
                    String info = data.readString();
                    int roomFlowerCount = data.readInt();
                    int period = data.readInt();
                    onReportRoomGiftInfo(roomId, resCode, info, roomFlowerCount, period);
                    // Reached only when onReportRoomGiftInfo returned without throwing.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes other than 1 and 2 go to Binder, which answers false for them.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements ReportRoomGiftInfoListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onReportGiftInfo(int resCode, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeString(info);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReportRoomGiftInfo(long roomId, int resCode, String info, int roomFlowerCount, int period) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(resCode);
                    _data.writeString(info);
                    _data.writeInt(roomFlowerCount);
                    _data.writeInt(period);
                    // Flags 0: the caller waits until the receiver has handled the call.
                    remote.transact(2, _data, _reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycled on every path, including a failed transact.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
