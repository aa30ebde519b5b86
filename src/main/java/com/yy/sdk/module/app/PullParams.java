package com.yy.sdk.module.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.protocol.userinfo.AppUserInfoMap;
import com.yy.sdk.service.CallbackRouter;

/**
 * Receives a page of related users (common friends, feed status, search advice), or the reason the fetch failed.
 */
public interface PullParams extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.app.IPullParams";

    /** The names implementers give the event onRelatedBuddyList, in the order they are looked for. */
    String[] ON_RELATED_BUDDY_LIST = {"onRelatedBuddyList", "onFetchSucceed"};

    /** The names implementers give the event onFailed, in the order they are looked for. */
    String[] ON_FAILED = {"onFailed", "onOpFailed"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: a page of related users with their info maps, the total count and the request id. */
    default void onRelatedBuddyList(int[] uids, AppUserInfoMap[] infos, int totalCount, int reqId) throws RemoteException {
        CallbackRouter.deliver(this, ON_RELATED_BUDDY_LIST, uids, infos, totalCount, reqId);
    }

    default void onFetchSucceed(int[] uids, AppUserInfoMap[] infos, int totalCount, int reqId) throws RemoteException {
        CallbackRouter.deliver(this, ON_RELATED_BUDDY_LIST, uids, infos, totalCount, reqId);
    }

    /** Transaction 2: the fetch failed with the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILED, reason);
    }

    default void onOpFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, ON_FAILED, reason);
    }

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements PullParams {
        public Stub() {
            // With the interface attached, asInterface finds this object in its own process and
            // skips the Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static PullParams asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PullParams) {
                return (PullParams) local;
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
                    // Without the matching token the call is rejected with a SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    int[] uids = data.createIntArray();
                    // Each entry is rebuilt with AppUserInfoMap.CREATOR. This must mirror the
                    // writeTypedArray in Proxy, which writes after the uids and before the two
                    // ints.
                    AppUserInfoMap[] infos = data.createTypedArray(AppUserInfoMap.CREATOR);
                    // totalCount and reqId follow the two arrays, in the same order Proxy writes
                    // them.
                    int totalCount = data.readInt();
                    int reqId = data.readInt();
                    // Remote calls reach onRelatedBuddyList only, never onFetchSucceed.
                    onRelatedBuddyList(uids, infos, totalCount, reqId);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements PullParams {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRelatedBuddyList(int[] uids, AppUserInfoMap[] infos, int totalCount, int reqId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    // Flags 0 write each entry as a plain value. The reader rebuilds it with
                    // AppUserInfoMap.CREATOR.
                    _data.writeTypedArray(infos, 0);
                    _data.writeInt(totalCount);
                    _data.writeInt(reqId);
                    // Synchronous call: it waits until the receiver's onTransact returns.
                    remote.transact(1, _data, _reply, 0);
                    // Throws here what the receiver reported in the reply.
                    _reply.readException();
                } finally {
                    // Recycled in finally, so a failing transact still returns both parcels to the
                    // pool.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int reason) throws RemoteException {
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
    abstract class PullParamsStub extends Stub {
    }
}
