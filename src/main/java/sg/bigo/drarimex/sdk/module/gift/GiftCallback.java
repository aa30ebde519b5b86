package sg.bigo.drarimex.sdk.module.gift;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GiveGiftNotification;

/**
 * Binder callback of the gift service: the result of a gift sent, a gift given in a room, or the gift groups on sale.
 */
public interface GiftCallback extends IInterface {
    void onResult(int code, String message) throws RemoteException;

    void onGiftNotification(GiveGiftNotification notification) throws RemoteException;

    void onGroupInfos(int code, int count, VGiftGroupInfo[] groups) throws RemoteException;

    abstract class GiftCallbackBase extends Binder implements GiftCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.gift.GiftCallback";
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onGiftNotification = 2;
        static final int TRANSACTION_onGroupInfos = 3;

        public GiftCallbackBase() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GiftCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GiftCallback) {
                return (GiftCallback) iin;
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
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    String _message = data.readString();
                    onResult(_code, _message);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGiftNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    GiveGiftNotification _notification = data.readInt() != 0 ? GiveGiftNotification.CREATOR.createFromParcel(data) : null;
                    onGiftNotification(_notification);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onGroupInfos: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    int _count = data.readInt();
                    VGiftGroupInfo[] _groups = data.createTypedArray(VGiftGroupInfo.CREATOR);
                    onGroupInfos(_code, _count, _groups);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GiftCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(message);
                    mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGiftNotification(GiveGiftNotification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (notification != null) {
                        _data.writeInt(1);
                        notification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_onGiftNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onGroupInfos(int code, int count, VGiftGroupInfo[] groups) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeInt(count);
                    _data.writeTypedArray(groups, 0);
                    mRemote.transact(TRANSACTION_onGroupInfos, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
