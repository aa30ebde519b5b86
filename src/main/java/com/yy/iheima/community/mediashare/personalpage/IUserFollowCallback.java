package com.yy.iheima.community.mediashare.personalpage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a follow state request: the result code and the answer (JSON by uid).
 */
public interface IUserFollowCallback extends IInterface {
    /**
     * Both sides must use the same descriptor; enforceInterface rejects a call whose token
     * differs.
     */
    String DESCRIPTOR = "com.yy.iheima.community.mediashare.personalpage.IUserFollowCallback";
    int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

    void onResult(int err, String result) throws RemoteException;

    abstract class Stub extends Binder implements IUserFollowCallback {
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IUserFollowCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub is returned and called directly, without parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUserFollowCallback) {
                return (IUserFollowCallback) iin;
            }
            // From another process the binder is wrapped in a proxy that parcels each call.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onResult:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the proxy's write order: the code, then the string.
                    int err = data.readInt();
                    onResult(err, data.readString());
                    return true;
                default:
                    // Unknown codes go to Binder.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IUserFollowCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int err, String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(err);
                    data.writeString(result);
                    // One-way: the call returns without waiting, no reply is read, and errors on
                    // the remote side are not reported back.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The parcel is recycled even when transact throws.
                    data.recycle();
                }
            }
        }
    }
}
