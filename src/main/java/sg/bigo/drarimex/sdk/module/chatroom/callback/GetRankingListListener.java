package sg.bigo.drarimex.sdk.module.chatroom.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback delivering the user's gift ranking now and before and its value, or a status code.
 */
public interface GetRankingListListener extends IInterface {
    void onRankingListReceived(int resCode, int rankingNow, int rankingPrev, int value) throws RemoteException;

    void onStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements GetRankingListListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.chatroom.callback.GetRankingListListener";
        static final int TRANSACTION_onRankingListReceived = 1;
        static final int TRANSACTION_onStatus = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetRankingListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetRankingListListener) {
                return (GetRankingListListener) iin;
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
                case TRANSACTION_onRankingListReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    int _resCode = data.readInt();
                    int _rankingNow = data.readInt();
                    int _rankingPrev = data.readInt();
                    int _value = data.readInt();
                    onRankingListReceived(_resCode, _rankingNow, _rankingPrev, _value);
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

        private static class Proxy implements GetRankingListListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRankingListReceived(int resCode, int rankingNow, int rankingPrev, int value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeInt(rankingNow);
                    _data.writeInt(rankingPrev);
                    _data.writeInt(value);
                    mRemote.transact(TRANSACTION_onRankingListReceived, _data, _reply, 0);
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
