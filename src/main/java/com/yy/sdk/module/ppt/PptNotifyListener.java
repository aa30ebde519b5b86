/*
 * Defines a Binder callback that carries one notification across processes: a sequence number, a
 * uid, a ppt id and an optional byte payload. A sender gets a listener from asInterface. When the
 * implementer lives in the same process this is that local object. Otherwise it is a proxy that
 * packs the four arguments into a Parcel and sends them as transaction 1. On the receiving side
 * onTransact unpacks the same values in the same order and calls the onPptNotify supplied by a
 * concrete subclass.
 */
package com.yy.sdk.module.ppt;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PptNotifyListener extends IInterface {
    void onPptNotify(int seqNum, long uid, int pptId, byte[] extra) throws RemoteException;

    public static abstract class PptNotifyListenerStub extends Binder implements PptNotifyListener {
        private static class PptNotifyListenerProxy implements PptNotifyListener {
            private IBinder remote;

            PptNotifyListenerProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public void onPptNotify(int seqNum, long uid, int pptId, byte[] extra) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token lets the receiving onTransact reject, through enforceInterface, a
                    // parcel written for a different interface.
                    _data.writeInterfaceToken("com.yy.sdk.module.ppt.IPptNotifyListener");
                    _data.writeInt(seqNum);
                    _data.writeLong(uid);
                    _data.writeInt(pptId);
                    // The write order of int, long, int, bytes must match the reads in onTransact;
                    // a null array is written with length -1 and is read back as null.
                    _data.writeByteArray(extra);
                    // Flags 0 make this a two-way call that blocks until the receiver has
                    // returned.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception the receiver wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public PptNotifyListenerStub() {
            attachInterface(this, "com.yy.sdk.module.ppt.IPptNotifyListener");
        }

        public static PptNotifyListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A same-process caller gets the stub itself back, so calls skip parceling entirely.
            IInterface iin = obj.queryLocalInterface("com.yy.sdk.module.ppt.IPptNotifyListener");
            if (iin == null || !(iin instanceof PptNotifyListener)) {
                return new PptNotifyListenerProxy(obj);
            }
            return (PptNotifyListener) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.yy.sdk.module.ppt.IPptNotifyListener");
                    onPptNotify(data.readInt(), data.readLong(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                // This is Binder.INTERFACE_TRANSACTION, the framework's request for the
                // descriptor, answered without the token check.
                case 1598968902:
                    reply.writeString("com.yy.sdk.module.ppt.IPptNotifyListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /** The receiving side under the name the outlets use. */
    abstract class Stub extends PptNotifyListenerStub {
    }
}
