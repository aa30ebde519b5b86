/*
 * Carries the result of an invite pull request across processes as a Binder interface. Stub
 * registers itself under its descriptor and unpacks incoming parcels, while Proxy2 packs calls
 * into one-way transactions. Code 1 sends two lists to onResult, and code 2 sends an int error to
 * onError. The write order in Proxy2 and the read order in onTransact must stay the same.
 */
package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface AppShareInvitePullListener extends IInterface {
    void onError(int i) throws RemoteException;

    void onResult(List list, List list2) throws RemoteException;

    public static abstract class Stub extends Binder implements AppShareInvitePullListener {
        public Stub() {
            // attachInterface stores this object under the descriptor. That lets asInterface,
            // called in the same process, hand back this Stub directly instead of wrapping it in a
            // Proxy2.
            attachInterface(this, "com.yy.sdk.dialback.IAppShareInvitePullListener");
        }

        public static AppShareInvitePullListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.dialback.IAppShareInvitePullListener");
            if (iin == null || !(iin instanceof AppShareInvitePullListener)) {
                return new Proxy2(obj);
            }
            return (AppShareInvitePullListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.dialback.IAppShareInvitePullListener");
                    // readArrayList needs a class loader to rebuild Parcelable elements, and it
                    // uses this Stub's own loader. The first list read is the one Proxy2 wrote
                    // first, the pullInviteItemList.
                    ClassLoader cl = getClass().getClassLoader();
                    onResult(data.readArrayList(cl), data.readArrayList(cl));
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.dialback.IAppShareInvitePullListener");
                    onError(data.readInt());
                    return true;
                case 1598968902:
                    // IBinder.INTERFACE_TRANSACTION
                    reply.writeString("com.yy.sdk.dialback.IAppShareInvitePullListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy2 implements AppShareInvitePullListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(List pullInviteItemList, List pullInviteFailList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.IAppShareInvitePullListener");
                    // writeList writes each element by its runtime type, and a null list is
                    // written as a marker that readArrayList turns back into null. If an element
                    // cannot be marshalled, writeList throws before transact is reached, and
                    // finally still recycles the parcel.
                    _data.writeList(pullInviteItemList);
                    _data.writeList(pullInviteFailList);
                    this.remote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onError(int appRet) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.dialback.IAppShareInvitePullListener");
                    _data.writeInt(appRet);
                    // Flag 1 makes this one-way, so onError returns as soon as the parcel is
                    // queued.
                    this.remote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
