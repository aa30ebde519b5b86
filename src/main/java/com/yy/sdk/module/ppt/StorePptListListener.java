/*
 * Defines a Binder callback through which a list of stored ppt records, with a last update time,
 * and a ppt count are delivered across processes. asInterface gives callers either the local
 * implementer, when it lives in the same process, or a proxy that packs each call into a Parcel.
 * onPptListChanged goes as transaction 1 and onPptCount as transaction 2. onTransact on the
 * receiving stub maps those codes back to the same methods, reading arguments in the order they
 * were written, and leaves the real behaviour to a subclass.
 */
package com.yy.sdk.module.ppt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StorePptListListener extends IInterface {
    void onPptCount(int count) throws RemoteException;

    void onPptListChanged(long lastUpdateTime, StorePptInfo[] pptList) throws RemoteException;

    public static abstract class StorePptListListenerStub extends Binder implements StorePptListListener {
        private static class StorePptListListenerProxy implements StorePptListListener {
            private IBinder remote;

            StorePptListListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onPptListChanged(long lastUpdateTime, StorePptInfo[] pptList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.ppt.IStorePptListListener");
                    _data.writeLong(lastUpdateTime);
                    // Each StorePptInfo is written through its writeToParcel. A null array is sent
                    // with length -1 and arrives as null, and null elements arrive as null.
                    _data.writeTypedArray(pptList, 0);
                    // Code 1 must match the case 1 branch in onTransact, which reads
                    // lastUpdateTime before the array.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onPptCount(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.yy.sdk.module.ppt.IStorePptListListener");
                    _data.writeInt(count);
                    // Flags 0 make this call synchronous, so the caller blocks until onPptCount
                    // has returned on the other side.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public StorePptListListenerStub() {
            attachInterface(this, "com.yy.sdk.module.ppt.IStorePptListListener");
        }

        public static StorePptListListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.ppt.IStorePptListListener");
            // A local object of another type under the same descriptor is not used directly; it is
            // wrapped in a proxy like a remote Binder.
            if (iin == null || !(iin instanceof StorePptListListener)) {
                return new StorePptListListenerProxy(obj);
            }
            return (StorePptListListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.module.ppt.IStorePptListListener");
                    // StorePptInfo.CREATOR rebuilds each element, and the argument order matches
                    // the proxy's writes.
                    onPptListChanged(data.readLong(), data.createTypedArray(StorePptInfo.CREATOR));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.yy.sdk.module.ppt.IStorePptListListener");
                    onPptCount(data.readInt());
                    reply.writeNoException();
                    return true;
                // This is Binder.INTERFACE_TRANSACTION, the framework's request for the
                // descriptor, answered without the token check.
                case 1598968902:
                    reply.writeString("com.yy.sdk.module.ppt.IStorePptListListener");
                    return true;
                default:
                    // Any other code is left to Binder.onTransact, which returns false for codes
                    // it does not handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
