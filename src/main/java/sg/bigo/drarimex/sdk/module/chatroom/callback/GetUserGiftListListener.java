package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.VGiftInfo;

/**
 * Binder callback delivering a user's gift list with its total and notes, or a status code.
 */
public interface GetUserGiftListListener extends IInterface {
    void onUserGiftListReceived(int resCode, int total, String info, List<VGiftInfo> list) throws RemoteException;

    void onStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements GetUserGiftListListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.callback.GetUserGiftListListener";
        static final int TRANSACTION_onUserGiftListReceived = 1;
        static final int TRANSACTION_onStatus = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetUserGiftListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetUserGiftListListener) {
                return (GetUserGiftListListener) iin;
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
                case TRANSACTION_onUserGiftListReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    int _resCode = data.readInt();
                    int _total = data.readInt();
                    String _info = data.readString();
                    List<VGiftInfo> _list = data.createTypedArrayList(VGiftInfo.CREATOR);
                    onUserGiftListReceived(_resCode, _total, _info, _list);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _status = data.readInt();
                    onStatus(_status);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetUserGiftListListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onUserGiftListReceived(int resCode, int total, String info, List<VGiftInfo> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeInt(total);
                    _data.writeString(info);
                    _data.writeTypedList(list);
                    mRemote.transact(TRANSACTION_onUserGiftListReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onStatus(int status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(status);
                    mRemote.transact(TRANSACTION_onStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
