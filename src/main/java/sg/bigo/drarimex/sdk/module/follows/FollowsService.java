package sg.bigo.drarimex.sdk.module.follows;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface of the follows: follow or unfollow, the follow counts, the follower pages and the relations to users.
 */
public interface FollowsService extends IInterface {
    void queryFollowsByType(int uid, byte action, NewRelationListener listener) throws RemoteException;

    void queryFollowCount(FollowCountCallback listener) throws RemoteException;

    void queryFollowStatus(int uid, int offset, int limit, byte type, List<String> fields, FollowListCallback listener) throws RemoteException;

    void queryFollowStatuses(int[] uids, GetRelationListener listener) throws RemoteException;

    void queryGroupFollows(int uid, GetUserBriefRelationListener listener) throws RemoteException;

    abstract class Stub extends Binder implements FollowsService {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.follows.FollowsService";
        static final int TRANSACTION_queryFollowsByType = 1;
        static final int TRANSACTION_queryFollowCount = 2;
        static final int TRANSACTION_queryFollowStatus = 3;
        static final int TRANSACTION_queryFollowStatuses = 4;
        static final int TRANSACTION_queryGroupFollows = 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FollowsService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof FollowsService) {
                return (FollowsService) iin;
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
                case TRANSACTION_queryFollowsByType: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    byte _action = data.readByte();
                    NewRelationListener _listener = NewRelationListener.Stub.asInterface(data.readStrongBinder());
                    queryFollowsByType(_uid, _action, _listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryFollowCount: {
                    data.enforceInterface(DESCRIPTOR);
                    FollowCountCallback _listener = FollowCountCallback.Stub.asInterface(data.readStrongBinder());
                    queryFollowCount(_listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryFollowStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    int _offset = data.readInt();
                    int _limit = data.readInt();
                    byte _type = data.readByte();
                    List<String> _fields = data.createStringArrayList();
                    FollowListCallback _listener = FollowListCallback.Stub.asInterface(data.readStrongBinder());
                    queryFollowStatus(_uid, _offset, _limit, _type, _fields, _listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryFollowStatuses: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    GetRelationListener _listener = GetRelationListener.Stub.asInterface(data.readStrongBinder());
                    queryFollowStatuses(_uids, _listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryGroupFollows: {
                    data.enforceInterface(DESCRIPTOR);
                    int _uid = data.readInt();
                    GetUserBriefRelationListener _listener = GetUserBriefRelationListener.Stub.asInterface(data.readStrongBinder());
                    queryGroupFollows(_uid, _listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements FollowsService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void queryFollowsByType(int uid, byte action, NewRelationListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeByte(action);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryFollowsByType, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryFollowCount(FollowCountCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryFollowCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryFollowStatus(int uid, int offset, int limit, byte type, List<String> fields, FollowListCallback listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeInt(offset);
                    _data.writeInt(limit);
                    _data.writeByte(type);
                    _data.writeStringList(fields);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryFollowStatus, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryFollowStatuses(int[] uids, GetRelationListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryFollowStatuses, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryGroupFollows(int uid, GetUserBriefRelationListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryGroupFollows, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
