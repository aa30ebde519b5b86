package com.yy.sdk.module.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.CallbackRouter;

/**
 * Receives the profiles (info maps) of the users a fetch, search or buddy-list request asked for, or the reason it failed.
 */
public interface UserInfoCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.app.IUserInfoCallback";

    /** The names implementers give the event onUserInfoFetched, in the order they are looked for. */
    String[] ON_USER_INFO_FETCHED = {"onUserInfoFetched", "onSuccess", "onResult", "onUserInfos", "onFetchSucceed", "onSearchSuccess", "onGetUserInfoSuccess", "onUserInfoLoaded"};

    /** The names implementers give the event onUserInfoFetchFailed, in the order they are looked for. */
    String[] ON_USER_INFO_FETCH_FAILED = {"onUserInfoFetchFailed", "onError", "onFailed", "onFetchFailed", "onSearchFailed", "onGetUserInfoFailed", "onUserInfoFailed"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the info maps of the users asked for, in the order of uids. */
    default void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCHED, uids, infos);
    }

    default void onSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCHED, uids, infos);
    }

    default void onResult(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCHED, uids, infos);
    }

    default void onUserInfos(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCHED, uids, infos);
    }

    default void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCHED, uids, infos);
    }

    default void onSearchSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCHED, uids, infos);
    }

    default void onGetUserInfoSuccess(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCHED, uids, infos);
    }

    default void onUserInfoLoaded(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCHED, uids, infos);
    }

    /** Transaction 2: the fetch failed with the reason code. */
    default void onUserInfoFetchFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCH_FAILED, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCH_FAILED, reason);
    }

    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCH_FAILED, reason);
    }

    default void onFetchFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCH_FAILED, reason);
    }

    default void onSearchFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCH_FAILED, reason);
    }

    default void onGetUserInfoFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCH_FAILED, reason);
    }

    default void onUserInfoFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_USER_INFO_FETCH_FAILED, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements UserInfoCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static UserInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof UserInfoCallback) {
                return (UserInfoCallback) local;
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
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    int[] uids = data.createIntArray();
                    AppUserInfoMap[] infos = data.createTypedArray(AppUserInfoMap.CREATOR);
                    onUserInfoFetched(uids, infos);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onUserInfoFetchFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements UserInfoCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onUserInfoFetched(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeTypedArray(infos, 0);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserInfoFetchFailed(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /** The receiving side under the name some callers use. */
    abstract class UserInfoCallbackStub extends Stub {
    }
}
