package sg.bigo.drarimex.sdk.module.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * Binder callback delivering a page of a user's contacts or family with its type and offset, or an error code.
 */
public interface IUsageCallback extends IInterface {
    void onUsersReceived(int[] uids, AppUserInfoMap[] infos, int type, int offset) throws RemoteException;

    void onFailed(int code) throws RemoteException;

    abstract class Stub extends Binder implements IUsageCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.user.IUsageCallback";
        /**
         * Codes must match between both processes. Renumbering breaks peers built with the old
         * values.
         */
        static final int TRANSACTION_onUsersReceived = 1;
        static final int TRANSACTION_onFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUsageCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A Stub in the same process is returned as is, so its methods receive the caller's
            // own arrays with no parcel round trip.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IUsageCallback) {
                return (IUsageCallback) iin;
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
                case TRANSACTION_onUsersReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    // Field order must mirror the proxy's writes: uids, infos, type, offset. A
                    // null array written by the proxy arrives here as null.
                    int[] _uids = data.createIntArray();
                    AppUserInfoMap[] _infos = data.createTypedArray(AppUserInfoMap.CREATOR);
                    int _type = data.readInt();
                    int _offset = data.readInt();
                    onUsersReceived(_uids, _infos, _type, _offset);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onFailed(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes go to Binder, which answers system transactions and returns
                    // false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUsageCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onUsersReceived(int[] uids, AppUserInfoMap[] infos, int type, int offset) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    // Flag 0 writes each element as a plain argument, not as a return value.
                    _data.writeTypedArray(infos, 0);
                    _data.writeInt(type);
                    _data.writeInt(offset);
                    // Synchronous call: the sender blocks until the remote onUsersReceived
                    // returns, so a slow handler stalls it.
                    mRemote.transact(TRANSACTION_onUsersReceived, _data, _reply, 0);
                    // Rethrows an exception reported by the remote side.
                    _reply.readException();
                } finally {
                    // Runs in finally so the pooled parcels are returned even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
