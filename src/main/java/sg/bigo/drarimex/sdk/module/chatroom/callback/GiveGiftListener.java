package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of giving a gift: the plain result, or the full result with the gift, counts and the room's flower count.
 */
public interface GiveGiftListener extends IInterface {
    void onGiveGift(int code, String info) throws RemoteException;

    void onGiveGiftResult(int code, String info, int giftTypeId, int giftCount, int fullSendCount, int roomFlowerCount) throws RemoteException;

    abstract class Stub extends Binder implements GiveGiftListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.callback.GiveGiftListener";
        static final int TRANSACTION_onGiveGift = 1;
        static final int TRANSACTION_onGiveGiftResult = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GiveGiftListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GiveGiftListener) {
                return (GiveGiftListener) iin;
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
                case TRANSACTION_onGiveGift: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    String _info = data.readString();
                    onGiveGift(_code, _info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGiveGiftResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    String _info = data.readString();
                    int _giftTypeId = data.readInt();
                    int _giftCount = data.readInt();
                    int _fullSendCount = data.readInt();
                    int _roomFlowerCount = data.readInt();
                    onGiveGiftResult(_code, _info, _giftTypeId, _giftCount, _fullSendCount, _roomFlowerCount);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GiveGiftListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGiveGift(int code, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(info);
                    mRemote.transact(TRANSACTION_onGiveGift, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGiveGiftResult(int code, String info, int giftTypeId, int giftCount, int fullSendCount, int roomFlowerCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(info);
                    _data.writeInt(giftTypeId);
                    _data.writeInt(giftCount);
                    _data.writeInt(fullSendCount);
                    _data.writeInt(roomFlowerCount);
                    mRemote.transact(TRANSACTION_onGiveGiftResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
