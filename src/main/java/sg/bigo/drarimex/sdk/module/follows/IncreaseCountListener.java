package sg.bigo.drarimex.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback delivering how many strangers followed the user since the last look, or a result code.
 */
public interface IncreaseCountListener extends IInterface {
    void strangerIncreaseCount(int seqId, int res, int count, int newCount) throws RemoteException;

    void onResult(int code) throws RemoteException;

    abstract class Stub extends Binder implements IncreaseCountListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.follows.IncreaseCountListener";
        static final int TRANSACTION_strangerIncreaseCount = 1;
        static final int TRANSACTION_onResult = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IncreaseCountListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IncreaseCountListener) {
                return (IncreaseCountListener) iin;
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
                case TRANSACTION_strangerIncreaseCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _seqId = data.readInt();
                    int _res = data.readInt();
                    int _count = data.readInt();
                    int _newCount = data.readInt();
                    strangerIncreaseCount(_seqId, _res, _count, _newCount);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onResult(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IncreaseCountListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void strangerIncreaseCount(int seqId, int res, int count, int newCount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(seqId);
                    _data.writeInt(res);
                    _data.writeInt(count);
                    _data.writeInt(newCount);
                    mRemote.transact(TRANSACTION_strangerIncreaseCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onResult(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
