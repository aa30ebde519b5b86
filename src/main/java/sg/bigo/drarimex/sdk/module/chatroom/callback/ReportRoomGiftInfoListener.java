package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of reporting a room's gift stage: the plain result, or the room's flower count and period.
 */
public interface ReportRoomGiftInfoListener extends IInterface {
    void onReportRoomGift(int resCode, String reason) throws RemoteException;

    void onRoomGiftInfo(long roomId, int resCode, String reason, int roomFlowerCount, int period) throws RemoteException;

    abstract class Stub extends Binder implements ReportRoomGiftInfoListener {
        /**
         * Proxy writes this descriptor as the interface token and onTransact checks it with
         * enforceInterface, so both sides of a call must hold the same string. Changing it makes
         * every call from a peer built with the old value fail.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.callback.ReportRoomGiftInfoListener";
        /**
         * These numbers are the wire contract with the other process. Renumbering or reordering
         * them sends each call to the wrong method on an older peer.
         */
        static final int TRANSACTION_onReportRoomGift = 1;
        static final int TRANSACTION_onRoomGiftInfo = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ReportRoomGiftInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // In the same process, queryLocalInterface returns the stub itself, so calls go
            // straight to it without parcelling.
            if (iin != null && iin instanceof ReportRoomGiftInfoListener) {
                return (ReportRoomGiftInfoListener) iin;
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
                    // Answers the platform's descriptor query, which is made without an interface
                    // token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onReportRoomGift: {
                    data.enforceInterface(DESCRIPTOR);
                    int _resCode = data.readInt();
                    String _reason = data.readString();
                    onReportRoomGift(_resCode, _reason);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onRoomGiftInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in the order Proxy.onRoomGiftInfo writes them: long, int,
                    // String, int, int. A change on one side must be made on the other, or every
                    // later field is misread.
                    long _roomId = data.readLong();
                    int _resCode = data.readInt();
                    String _reason = data.readString();
                    int _roomFlowerCount = data.readInt();
                    int _period = data.readInt();
                    onRoomGiftInfo(_roomId, _resCode, _reason, _roomFlowerCount, _period);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ReportRoomGiftInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onReportRoomGift(int resCode, String reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeString(reason);
                    // Flags 0 makes a blocking two-way call. readException then rethrows here any
                    // exception the remote side reported.
                    mRemote.transact(TRANSACTION_onReportRoomGift, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool in finally, so a failed transact does not
                    // leak them.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRoomGiftInfo(long roomId, int resCode, String reason, int roomFlowerCount, int period) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(roomId);
                    _data.writeInt(resCode);
                    _data.writeString(reason);
                    _data.writeInt(roomFlowerCount);
                    _data.writeInt(period);
                    mRemote.transact(TRANSACTION_onRoomGiftInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
