package sg.bigo.drarimex.sdk.module.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.FetchInviteCodeListener;
import sg.bigo.drarimex.sdk.service.GetAuthTokenListener;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Binder interface of the user module: profile queries and updates, searches, bindings, coordinates and frozen states.
 */
public interface IAppUserManager extends IInterface {
    void saveUserData(byte[] pinCode, byte[] oldPwd, byte[] newPwd, byte[] salt, ServiceCallback callback) throws RemoteException;

    void setUserFlags(String[] keys, String[] values, ServiceCallback callback) throws RemoteException;

    void queryUserNames(int[] uids, String[] columns, UserInfoCallback callback) throws RemoteException;

    void fetchUserProfiles(int[] uids, String[] columns, UserInfoCallback callback) throws RemoteException;

    void queryUserIds(int[] uids, UserInfoCallback callback) throws RemoteException;

    void queryUsers(String[] names, UserInfoCallback callback) throws RemoteException;

    void registerStatusCallback(ServiceCallback callback) throws RemoteException;

    void registerUserCallback(UserInfoCallback callback) throws RemoteException;

    void reportUsageStats(int type, int tag, int pageSize, int uid, IUsageCallback callback) throws RemoteException;

    void queryUserByName(String name, UserInfoCallback callback) throws RemoteException;

    void checkAccount(String userId, ServiceCallback callback) throws RemoteException;

    void setAlias(String aliasName, ServiceCallback callback) throws RemoteException;

    void subscribeUid(long phone, ResultListenerEx callback) throws RemoteException;

    void recordEvent(long uid, int index, byte flag, IEventCallback callback) throws RemoteException;

    void setUserTag(int tagId, String label, ServiceCallback callback) throws RemoteException;

    void registerListCallback(FetchInviteCodeListener callback) throws RemoteException;

    void registerRecordCallback(GetAuthTokenListener callback) throws RemoteException;

    void updateProfileField(String domain, String host, GetAuthTokenListener callback) throws RemoteException;

    void queryUserInfo(int[] uids, String[] columns, UserInfoCallback callback) throws RemoteException;

    void fetchUserNames(int[] uids, UserInfoCallback callback) throws RemoteException;

    void updateUserExtras(int reportType, int reason, String remarks, int[] reportees, String[] extraMsgs, ServiceCallback callback) throws RemoteException;

    void loadUserGroups(int x, int y, int[] queryUids, CoordinateListener callback) throws RemoteException;

    void setUserLevel(int x, int y, int areaCode, ServiceCallback callback) throws RemoteException;

    void queryUserBlob(int[] queryUids, FrozenInfoCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAppUserManager {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.user.IAppUserManager";
        static final int TRANSACTION_saveUserData = 1;
        static final int TRANSACTION_setUserFlags = 2;
        static final int TRANSACTION_queryUserNames = 3;
        static final int TRANSACTION_fetchUserProfiles = 4;
        static final int TRANSACTION_queryUserIds = 5;
        static final int TRANSACTION_queryUsers = 6;
        static final int TRANSACTION_registerStatusCallback = 7;
        static final int TRANSACTION_registerUserCallback = 8;
        static final int TRANSACTION_reportUsageStats = 9;
        static final int TRANSACTION_queryUserByName = 10;
        static final int TRANSACTION_checkAccount = 11;
        static final int TRANSACTION_setAlias = 12;
        static final int TRANSACTION_subscribeUid = 13;
        static final int TRANSACTION_recordEvent = 14;
        static final int TRANSACTION_setUserTag = 15;
        static final int TRANSACTION_registerListCallback = 16;
        static final int TRANSACTION_registerRecordCallback = 17;
        static final int TRANSACTION_updateProfileField = 18;
        static final int TRANSACTION_queryUserInfo = 19;
        static final int TRANSACTION_fetchUserNames = 20;
        static final int TRANSACTION_updateUserExtras = 21;
        static final int TRANSACTION_loadUserGroups = 22;
        static final int TRANSACTION_setUserLevel = 23;
        static final int TRANSACTION_queryUserBlob = 24;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAppUserManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IAppUserManager) {
                return (IAppUserManager) iin;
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
                case TRANSACTION_saveUserData: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _pinCode = data.createByteArray();
                    byte[] _oldPwd = data.createByteArray();
                    byte[] _newPwd = data.createByteArray();
                    byte[] _salt = data.createByteArray();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    saveUserData(_pinCode, _oldPwd, _newPwd, _salt, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserFlags: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _keys = data.createStringArray();
                    String[] _values = data.createStringArray();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    setUserFlags(_keys, _values, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserNames: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    String[] _columns = data.createStringArray();
                    UserInfoCallback _callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    queryUserNames(_uids, _columns, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchUserProfiles: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    String[] _columns = data.createStringArray();
                    UserInfoCallback _callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    fetchUserProfiles(_uids, _columns, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserIds: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    UserInfoCallback _callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    queryUserIds(_uids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUsers: {
                    data.enforceInterface(DESCRIPTOR);
                    String[] _names = data.createStringArray();
                    UserInfoCallback _callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    queryUsers(_names, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerStatusCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    registerStatusCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerUserCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    UserInfoCallback _callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    registerUserCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportUsageStats: {
                    data.enforceInterface(DESCRIPTOR);
                    int _type = data.readInt();
                    int _tag = data.readInt();
                    int _pageSize = data.readInt();
                    int _uid = data.readInt();
                    IUsageCallback _callback = IUsageCallback.Stub.asInterface(data.readStrongBinder());
                    reportUsageStats(_type, _tag, _pageSize, _uid, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserByName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _name = data.readString();
                    UserInfoCallback _callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    queryUserByName(_name, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    String _userId = data.readString();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    checkAccount(_userId, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAlias: {
                    data.enforceInterface(DESCRIPTOR);
                    String _aliasName = data.readString();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    setAlias(_aliasName, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_subscribeUid: {
                    data.enforceInterface(DESCRIPTOR);
                    long _phone = data.readLong();
                    ResultListenerEx _callback = ResultListenerEx.ResultListenerExStub.asInterface(data.readStrongBinder());
                    subscribeUid(_phone, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recordEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    long _uid = data.readLong();
                    int _index = data.readInt();
                    byte _flag = data.readByte();
                    IEventCallback _callback = IEventCallback.Stub.asInterface(data.readStrongBinder());
                    recordEvent(_uid, _index, _flag, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserTag: {
                    data.enforceInterface(DESCRIPTOR);
                    int _tagId = data.readInt();
                    String _label = data.readString();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    setUserTag(_tagId, _label, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    FetchInviteCodeListener _callback = FetchInviteCodeListener.FetchInviteCodeListenerStub.asInterface(data.readStrongBinder());
                    registerListCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerRecordCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    GetAuthTokenListener _callback = GetAuthTokenListener.GetAuthTokenListenerStub.asInterface(data.readStrongBinder());
                    registerRecordCallback(_callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateProfileField: {
                    data.enforceInterface(DESCRIPTOR);
                    String _domain = data.readString();
                    String _host = data.readString();
                    GetAuthTokenListener _callback = GetAuthTokenListener.GetAuthTokenListenerStub.asInterface(data.readStrongBinder());
                    updateProfileField(_domain, _host, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    String[] _columns = data.createStringArray();
                    UserInfoCallback _callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    queryUserInfo(_uids, _columns, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchUserNames: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _uids = data.createIntArray();
                    UserInfoCallback _callback = UserInfoCallback.Stub.asInterface(data.readStrongBinder());
                    fetchUserNames(_uids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateUserExtras: {
                    data.enforceInterface(DESCRIPTOR);
                    int _reportType = data.readInt();
                    int _reason = data.readInt();
                    String _remarks = data.readString();
                    int[] _reportees = data.createIntArray();
                    String[] _extraMsgs = data.createStringArray();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    updateUserExtras(_reportType, _reason, _remarks, _reportees, _extraMsgs, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loadUserGroups: {
                    data.enforceInterface(DESCRIPTOR);
                    int _x = data.readInt();
                    int _y = data.readInt();
                    int[] _queryUids = data.createIntArray();
                    CoordinateListener _callback = CoordinateListener.Stub.asInterface(data.readStrongBinder());
                    loadUserGroups(_x, _y, _queryUids, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserLevel: {
                    data.enforceInterface(DESCRIPTOR);
                    int _x = data.readInt();
                    int _y = data.readInt();
                    int _areaCode = data.readInt();
                    ServiceCallback _callback = ServiceCallback.Stub.asInterface(data.readStrongBinder());
                    setUserLevel(_x, _y, _areaCode, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryUserBlob: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] _queryUids = data.createIntArray();
                    FrozenInfoCallback _callback = FrozenInfoCallback.Stub.asInterface(data.readStrongBinder());
                    queryUserBlob(_queryUids, _callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IAppUserManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void saveUserData(byte[] pinCode, byte[] oldPwd, byte[] newPwd, byte[] salt, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(pinCode);
                    _data.writeByteArray(oldPwd);
                    _data.writeByteArray(newPwd);
                    _data.writeByteArray(salt);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_saveUserData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserFlags(String[] keys, String[] values, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(keys);
                    _data.writeStringArray(values);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setUserFlags, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserNames(int[] uids, String[] columns, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(columns);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryUserNames, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchUserProfiles(int[] uids, String[] columns, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(columns);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchUserProfiles, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserIds(int[] uids, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryUserIds, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUsers(String[] names, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(names);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryUsers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerStatusCallback(ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerStatusCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerUserCallback(UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerUserCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportUsageStats(int type, int tag, int pageSize, int uid, IUsageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(tag);
                    _data.writeInt(pageSize);
                    _data.writeInt(uid);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_reportUsageStats, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserByName(String name, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryUserByName, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkAccount(String userId, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(userId);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_checkAccount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAlias(String aliasName, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(aliasName);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setAlias, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void subscribeUid(long phone, ResultListenerEx callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_subscribeUid, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void recordEvent(long uid, int index, byte flag, IEventCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(uid);
                    _data.writeInt(index);
                    _data.writeByte(flag);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_recordEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserTag(int tagId, String label, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(tagId);
                    _data.writeString(label);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setUserTag, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListCallback(FetchInviteCodeListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerListCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRecordCallback(GetAuthTokenListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_registerRecordCallback, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateProfileField(String domain, String host, GetAuthTokenListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(domain);
                    _data.writeString(host);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_updateProfileField, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserInfo(int[] uids, String[] columns, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(columns);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchUserNames(int[] uids, UserInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchUserNames, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateUserExtras(int reportType, int reason, String remarks, int[] reportees, String[] extraMsgs, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reportType);
                    _data.writeInt(reason);
                    _data.writeString(remarks);
                    _data.writeIntArray(reportees);
                    _data.writeStringArray(extraMsgs);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_updateUserExtras, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loadUserGroups(int x, int y, int[] queryUids, CoordinateListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    _data.writeIntArray(queryUids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_loadUserGroups, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setUserLevel(int x, int y, int areaCode, ServiceCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    _data.writeInt(areaCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_setUserLevel, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryUserBlob(int[] queryUids, FrozenInfoCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(queryUids);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_queryUserBlob, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
