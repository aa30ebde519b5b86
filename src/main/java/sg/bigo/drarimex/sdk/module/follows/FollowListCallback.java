package sg.bigo.drarimex.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.protocol.follows.FollowUserInfo;

/**
 * Binder callback delivering a page of a user's followers or followings, or a result code.
 */
public interface FollowListCallback extends IInterface {
    void onGetFollowList(int uid, int start, int count, List<FollowUserInfo> users, byte isTail, long timestamp) throws RemoteException;

    void onResult(int code) throws RemoteException;

    abstract class Stub extends Binder implements FollowListCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.follows.FollowListCallback";
        static final int TRANSACTION_onGetFollowList = 1;
        static final int TRANSACTION_onResult = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FollowListCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof FollowListCallback) {
                return (FollowListCallback) iin;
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
                case TRANSACTION_onGetFollowList: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    int _start = data.readInt();
                    int _count = data.readInt();
                    List<FollowUserInfo> _users = data.createTypedArrayList(FollowUserInfo.CREATOR);
                    byte _isTail = data.readByte();
                    long _timestamp = data.readLong();
                    onGetFollowList(_uid, _start, _count, _users, _isTail, _timestamp);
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

        private static class Proxy implements FollowListCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGetFollowList(int uid, int start, int count, List<FollowUserInfo> users, byte isTail, long timestamp) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(start);
                    _data.writeInt(count);
                    _data.writeTypedList(users);
                    _data.writeByte(isTail);
                    _data.writeLong(timestamp);
                    mRemote.transact(TRANSACTION_onGetFollowList, _data, _reply, 0);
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
