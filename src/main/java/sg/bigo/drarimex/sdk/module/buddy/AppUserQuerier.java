package sg.bigo.drarimex.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.module.user.AppUidListener;
import sg.bigo.drarimex.sdk.module.user.UidCountListener;

/**
 * Binder interface of the app user queries: which phone numbers are app users, uids by phone, and a peer's call options.
 */
public interface AppUserQuerier extends IInterface {
    /**
     * fetchUsersAsync and fetchUsers send the same phone array. They differ only in the listener
     * type that is passed back.
     */
    void fetchUsersAsync(long[] phones, AppUidListener callback) throws RemoteException;

    void fetchUsers(long[] phones, UidCountListener callback) throws RemoteException;

    void fetchUserInfo(int peerUid, String peerPhone, int channel, int countryCode, int areaCode, FetchUserInfoListener listener) throws RemoteException;

    abstract class Stub extends Binder implements AppUserQuerier {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.buddy.AppUserQuerier";
        /**
         * The three codes must stay identical in Stub and Proxy, because they select the method on
         * the remote side.
         */
        static final int TRANSACTION_fetchUsersAsync = 1;
        static final int TRANSACTION_fetchUsers = 2;
        static final int TRANSACTION_fetchUserInfo = 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null and an in-process binder gives the object itself. Only a remote
         * binder is wrapped in Proxy.
         */
        public static AppUserQuerier asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof AppUserQuerier) {
                return (AppUserQuerier) iin;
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
                case TRANSACTION_fetchUsersAsync: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null array written by the proxy is read back as null, so implementations
                    // must accept null phones.
                    long[] _phones = data.createLongArray();
                    // A null binder yields a null listener here.
                    AppUidListener _callback = AppUidListener.Stub.asInterface(data.readStrongBinder());
                    fetchUsersAsync(_phones, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchUsers: {
                    data.enforceInterface(DESCRIPTOR);
                    long[] _phones = data.createLongArray();
                    UidCountListener _callback = UidCountListener.Stub.asInterface(data.readStrongBinder());
                    fetchUsers(_phones, _callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_fetchUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // Fields are read in the order that Proxy.fetchUserInfo writes them: uid,
                    // phone, channel, country code, area code, listener. Changing one side alone
                    // shifts every later field.
                    int _peerUid = data.readInt();
                    String _peerPhone = data.readString();
                    int _channel = data.readInt();
                    int _countryCode = data.readInt();
                    int _areaCode = data.readInt();
                    FetchUserInfoListener _listener = FetchUserInfoListener.Stub.asInterface(data.readStrongBinder());
                    fetchUserInfo(_peerUid, _peerPhone, _channel, _countryCode, _areaCode, _listener);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AppUserQuerier {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void fetchUsersAsync(long[] phones, AppUidListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(phones);
                    // A null callback is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Blocks the caller until the remote fetchUsersAsync returns.
                    mRemote.transact(TRANSACTION_fetchUsersAsync, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels are recycled even if transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchUsers(long[] phones, UidCountListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLongArray(phones);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchUsers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchUserInfo(int peerUid, String peerPhone, int channel, int countryCode, int areaCode, FetchUserInfoListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(peerUid);
                    _data.writeString(peerPhone);
                    _data.writeInt(channel);
                    _data.writeInt(countryCode);
                    _data.writeInt(areaCode);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_fetchUserInfo, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
