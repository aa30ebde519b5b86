/*
 * Defines the Binder callback through which the service reports red-point results to the caller:
 * onRedPointDetail carries the parsed detail and onRedPointChanged a single int, used for non-zero
 * result codes and timeouts. The caller implements Stub and passes it across as a binder; the
 * service wraps that binder with asInterface and calls the Proxy2 methods. Those methods parcel
 * the arguments and transact with code 1 or 2, and the Stub's onTransact unpacks them. Calls use
 * flag 0, so each blocks the sender until the receiver returns.
 */
package com.yy.sdk.module.msgapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ShowRedPointListener extends IInterface {
    void onRedPointChanged(int redPointNum) throws RemoteException;

    void onRedPointDetail(int type, int bellNum, String mainNotice, String subNotice, String pictureUrl, int oldVisiterNum) throws RemoteException;

    public static abstract class Stub extends Binder implements ShowRedPointListener {
        /**
         * Token written by Proxy2 and enforced by onTransact; it must match on both sides.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.module.msgapp.IShowRedPointListener";

        private static class Proxy2 implements ShowRedPointListener {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onRedPointDetail(int type, int bellNum, String mainNotice, String subNotice, String pictureUrl, int oldVisiterNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The order written here (int, int, three strings, int) must match the reads
                    // in onTransact case 1.
                    _data.writeInt(type);
                    _data.writeInt(bellNum);
                    // Strings may be null; Parcel carries null across and readString returns null.
                    _data.writeString(mainNotice);
                    _data.writeString(subNotice);
                    _data.writeString(pictureUrl);
                    _data.writeInt(oldVisiterNum);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onRedPointChanged(int redPointNum) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(redPointNum);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static ShowRedPointListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Only an object registered under this descriptor in the same process is returned
            // directly; anything else, including a remote binder, is wrapped in Proxy2.
            if (iin == null || !(iin instanceof ShowRedPointListener)) {
                return new Proxy2(obj);
            }
            return (ShowRedPointListener) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the order in
                    // which Proxy2 wrote them.
                    onRedPointDetail(data.readInt(), data.readInt(), data.readString(), data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onRedPointChanged(data.readInt());
                    reply.writeNoException();
                    return true;
                // The platform's interface-descriptor query code; the reply is the descriptor.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
