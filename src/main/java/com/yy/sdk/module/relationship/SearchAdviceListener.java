/*
 * Binder interface for delivering search-advice results across processes. Proxy packs a call into
 * a Parcel in a fixed order: interface token, the flag as int 1 or 0, three ints, a string, then a
 * typed list. It sends this as transaction 1 with no reply parcel. Stub.onTransact reads the same
 * order back, rebuilding the list with SearchAdviceStruct.CREATOR, and calls the implementation's
 * onSearchAdvice. asInterface returns the local object when the binder lives in this process, and
 * otherwise wraps it in a Proxy.
 */
package com.yy.sdk.module.relationship;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.module.relationship.data.SearchAdviceStruct;

import java.util.List;

public interface SearchAdviceListener extends IInterface {
    void onSearchAdvice(boolean flag, int code, int type, String mSid, List<SearchAdviceStruct> adviceList) throws RemoteException;

    public static abstract class Stub extends Binder implements SearchAdviceListener {
        /**
         * Both sides must use the same string: writeInterfaceToken writes it and enforceInterface
         * checks it before any argument is read.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.module.relationship.ISearchAdviceListener";

        private static class Proxy implements SearchAdviceListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onSearchAdvice(boolean _result, int _uid, int _pageNo, String _sid, List<SearchAdviceStruct> _list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Booleans travel as ints; onTransact maps any nonzero value back to true.
                    _data.writeInt(_result ? 1 : 0);
                    _data.writeInt(_uid);
                    _data.writeInt(_pageNo);
                    _data.writeString(_sid);
                    _data.writeTypedList(_list);
                    // A null reply parcel means nothing is read back, so this call yields no
                    // result from the remote side.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static SearchAdviceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that does not implement the
            // interface is treated as remote and wrapped.
            if (iin == null || !(iin instanceof SearchAdviceListener)) {
                return new Proxy(obj);
            }
            return (SearchAdviceListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result = true;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates the arguments left to right, which matches Proxy's write
                    // order. Reordering either side would misread every field after the change.
                    onSearchAdvice(data.readInt() != 0, data.readInt(), data.readInt(), data.readString(), data.createTypedArrayList(SearchAdviceStruct.CREATOR));
                    break;
                // Answers a descriptor query by writing DESCRIPTOR into the reply.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    break;
                default:
                    // Any other code goes to Binder's default handling.
                    _result = super.onTransact(code, data, reply, flags);
                    break;
            }
            return _result;
        }
    }
}
