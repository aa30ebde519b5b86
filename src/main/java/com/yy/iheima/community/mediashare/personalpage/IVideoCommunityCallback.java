package com.yy.iheima.community.mediashare.personalpage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a video community request that answers only a result code (0 success).
 */
public interface IVideoCommunityCallback extends IInterface {
    String DESCRIPTOR = "com.yy.iheima.community.mediashare.personalpage.IVideoCommunityCallback";
    /**
     * The only call code; Stub and Proxy must agree on it and on the parcel layout (token, then
     * one int).
     */
    int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

    void onResult(int err) throws RemoteException;

    abstract class Stub extends Binder implements IVideoCommunityCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null gives null. A binder from this process returns the local object, so calls skip
         * parceling. Any other binder is wrapped in a Proxy.
         */
        public static IVideoCommunityCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IVideoCommunityCallback) {
                return (IVideoCommunityCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    // Throws SecurityException when the parcel's token isn't DESCRIPTOR, so a call
                    // meant for another interface is never run as onResult.
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IVideoCommunityCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int err) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(err);
                    // FLAG_ONEWAY returns without waiting for the other side, so there is no reply
                    // parcel and the sender never learns whether onResult ran.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
