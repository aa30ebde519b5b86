/*
 * Binder interface that reports the outcome of an SNS discover request across processes. A result
 * carries a count, an untyped list, a list of RelationSnsContactStruct and a second count; a
 * failure carries one reason code. Proxy writes each call into a Parcel after the interface token
 * and sends it as transaction 1 for results or 2 for failures, with no reply parcel.
 * Stub.onTransact checks the token, reads the fields back in the same order and calls the
 * implementation. asInterface picks the local object in-process and a Proxy otherwise.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.List;

public interface SnsDiscoverListener extends IInterface {
    void onSnsDiscoverFailed(int reason) throws RemoteException;

    void onSnsDiscoverResult(int totalCount, List uids, List<RelationSnsContactStruct> contacts, int fetchCount) throws RemoteException;

    public static abstract class Stub extends Binder implements SnsDiscoverListener {
        /**
         * Token written by Proxy and checked by enforceInterface in onTransact; both ends must use
         * this same string.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.module.relationship.IGetSnsDiscoverListener";

        private static class Proxy implements SnsDiscoverListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onSnsDiscoverResult(int user_ver, List blacklists, List<RelationSnsContactStruct> recommendInfos, int userFlag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(user_ver);
                    // writeList writes an untyped list element by element, so its items must be
                    // types Parcel can write. The Stub side reads them back with its own class
                    // loader.
                    _data.writeList(blacklists);
                    // The typed list is written without class names, so the reader must supply
                    // RelationSnsContactStruct.CREATOR, as onTransact does.
                    _data.writeTypedList(recommendInfos);
                    _data.writeInt(userFlag);
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            public void onSnsDiscoverFailed(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(reason);
                    // Failures use transaction 2, so the two methods are told apart by code alone
                    // and never by their arguments.
                    this.mRemote.transact(2, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SnsDiscoverListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof SnsDiscoverListener)) {
                return new Proxy(obj);
            }
            return (SnsDiscoverListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result = true;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The four reads run left to right and must match Proxy's write order: int,
                    // list, typed list, int.
                    onSnsDiscoverResult(data.readInt(), data.readArrayList(getClass().getClassLoader()), data.createTypedArrayList(RelationSnsContactStruct.CREATOR), data.readInt());
                    break;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onSnsDiscoverFailed(data.readInt());
                    break;
                case 1598968902:
                    // Answers a descriptor query by writing DESCRIPTOR into the reply.
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    // Any code other than 1, 2 or the descriptor query falls through to Binder's
                    // default handling.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }
}
