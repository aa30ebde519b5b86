package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.gift.HLUserInfo;

/**
 * Binder callback delivering the hello (greeting) ranking: the result, total count, price, own rank and the users, or a status code.
 */
public interface GetHelloListListener extends IInterface {
    void onHelloListReceived(int resCode, int totalHelloCount, int price, int rank, List<HLUserInfo> list) throws RemoteException;

    void onStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements GetHelloListListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.callback.GetHelloListListener";
        static final int TRANSACTION_onHelloListReceived = 1;
        static final int TRANSACTION_onStatus = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetHelloListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetHelloListListener) {
                return (GetHelloListListener) iin;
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
                case TRANSACTION_onHelloListReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    int _resCode = data.readInt();
                    int _totalHelloCount = data.readInt();
                    int _price = data.readInt();
                    int _rank = data.readInt();
                    List<HLUserInfo> _list = data.createTypedArrayList(HLUserInfo.CREATOR);
                    onHelloListReceived(_resCode, _totalHelloCount, _price, _rank, _list);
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

        private static class Proxy implements GetHelloListListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onHelloListReceived(int resCode, int totalHelloCount, int price, int rank, List<HLUserInfo> list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeInt(totalHelloCount);
                    _data.writeInt(price);
                    _data.writeInt(rank);
                    _data.writeTypedList(list);
                    mRemote.transact(TRANSACTION_onHelloListReceived, _data, _reply, 0);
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
