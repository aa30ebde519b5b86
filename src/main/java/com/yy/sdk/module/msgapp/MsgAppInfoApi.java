/*
 * Defines a Binder IPC interface with two calls, fetchRedPoint and clear2, in the usual AIDL stub
 * and proxy shape. A caller gets an implementation from Stub.asInterface: a Proxy2 that marshals
 * arguments into a Parcel and transacts with code 1 or 2. The service side extends Stub, whose
 * onTransact unmarshals the same codes and calls its own methods. For each code, the proxy's write
 * order and the stub's read order must match.
 */
package com.yy.sdk.module.msgapp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MsgAppInfoApi extends IInterface {
    void clear2() throws RemoteException;

    void fetchRedPoint(int uid, ShowRedPointListener callback) throws RemoteException;

    public static abstract class Stub extends Binder implements MsgAppInfoApi {
        /**
         * Interface token written by every proxy call and checked by enforceInterface; both
         * processes must agree on it.
         */
        private static final String DESCRIPTOR = "com.yy.sdk.module.msgapp.IMsgAppInfoManager";

        private static class Proxy2 implements MsgAppInfoApi {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void fetchRedPoint(int uid, ShowRedPointListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(uid);
                    // A null callback is sent as a null binder and arrives as null through
                    // ShowRedPointListener.Stub.asInterface.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception that the remote stub wrote into the
                    // reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void clear2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder is in this process and carries this descriptor,
         * which avoids parceling; otherwise wraps the binder in a proxy.
         */
        public static MsgAppInfoApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof MsgAppInfoApi)) {
                return new Proxy2(obj);
            }
            return (MsgAppInfoApi) iin;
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
                    fetchRedPoint(data.readInt(), ShowRedPointListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    clear2();
                    reply.writeNoException();
                    return true;
                // The platform's interface-descriptor query code (IBinder.INTERFACE_TRANSACTION);
                // the reply is the descriptor.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
