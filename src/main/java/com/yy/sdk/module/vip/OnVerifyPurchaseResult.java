package com.yy.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the verification of a purchase: the order and the VIP time it gave.
 */
public interface OnVerifyPurchaseResult extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.vip.IOnVerifyPurchaseResult";

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /** Transaction 1: the result code, the order, the start and end of the VIP time, the friend it was bought for and the free time added. */
    void onResult(int resCode, String orderId, int startDate, int expireDate, int friendUid, int freeTime) throws RemoteException;

    /**
     * The receiving side: subclass it and hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements OnVerifyPurchaseResult {
        public Stub() {
            // Same-process callers get this object from asInterface instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static OnVerifyPurchaseResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof OnVerifyPurchaseResult) {
                return (OnVerifyPurchaseResult) local;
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
                    // The token must be DESCRIPTOR, or SecurityException is thrown and no value is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    int arg0 = data.readInt();
                    // The string sits between resCode and the four ints. Reading it at any other
                    // point would misalign every later value.
                    String arg1 = data.readString();
                    // Four ints in a row: startDate, expireDate, friendUid, freeTime. Only their
                    // position tells them apart, so reordering any two here or in Proxy compiles
                    // and swaps the values silently.
                    int arg2 = data.readInt();
                    int arg3 = data.readInt();
                    int arg4 = data.readInt();
                    int arg5 = data.readInt();
                    onResult(arg0, arg1, arg2, arg3, arg4, arg5);
                    // Reply header for readException in Proxy.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Binder handles the remaining codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements OnVerifyPurchaseResult {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int resCode, String orderId, int startDate, int expireDate, int friendUid, int freeTime) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeString(orderId);
                    _data.writeInt(startDate);
                    _data.writeInt(expireDate);
                    _data.writeInt(friendUid);
                    _data.writeInt(freeTime);
                    // Flags 0: a blocking two-way call.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
