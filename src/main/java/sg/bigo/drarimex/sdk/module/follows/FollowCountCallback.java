package sg.bigo.drarimex.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback delivering the user's follow counts (followers, followed, following, friends), or a result code.
 */
public interface FollowCountCallback extends IInterface {
    void onFollowCount(int follow, int beFollowed, int following, int friends) throws RemoteException;

    void onResult(int code) throws RemoteException;

    abstract class Stub extends Binder implements FollowCountCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.follows.FollowCountCallback";
        static final int TRANSACTION_onFollowCount = 1;
        static final int TRANSACTION_onResult = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FollowCountCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof FollowCountCallback) {
                return (FollowCountCallback) iin;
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
                case TRANSACTION_onFollowCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int _follow = data.readInt();
                    int _beFollowed = data.readInt();
                    int _following = data.readInt();
                    int _friends = data.readInt();
                    onFollowCount(_follow, _beFollowed, _following, _friends);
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

        private static class Proxy implements FollowCountCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFollowCount(int follow, int beFollowed, int following, int friends) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(follow);
                    _data.writeInt(beFollowed);
                    _data.writeInt(following);
                    _data.writeInt(friends);
                    mRemote.transact(TRANSACTION_onFollowCount, _data, _reply, 0);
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
