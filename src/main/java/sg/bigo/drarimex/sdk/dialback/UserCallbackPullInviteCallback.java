package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way answer of the call-back invite pull: when each invite paid off and how much, or the
 * failure code.
 */
public interface UserCallbackPullInviteCallback extends IInterface {

    void onPullInviteResult(long[] timestamps, int[] fees) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements UserCallbackPullInviteCallback {
        /**
         * Written by the proxy as the interface token and checked by enforceInterface. Both sides
         * must carry the same string, or every call is rejected.
         */
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.dialback.UserCallbackPullInviteCallback";
        /**
         * These codes are the wire contract. Renumbering them breaks any peer built against the
         * old order.
         */
        static final int TRANSACTION_onPullInviteResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static UserCallbackPullInviteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof UserCallbackPullInviteCallback) {
                return (UserCallbackPullInviteCallback) iin;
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
                case TRANSACTION_onPullInviteResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // createLongArray and createIntArray return null when the sender wrote a null
                    // array, so either argument may arrive null. The two arrays travel separately.
                    long[] _arg0 = data.createLongArray();
                    int[] _arg1 = data.createIntArray();
                    onPullInviteResult(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onError(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements UserCallbackPullInviteCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPullInviteResult(long[] timestamps, int[] fees) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLongArray(timestamps);
                    _data.writeIntArray(fees);
                    // One-way: no reply parcel, and an exception in the callee is never seen here.
                    remote.transact(Stub.TRANSACTION_onPullInviteResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the parcel goes back even when transact throws.
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    remote.transact(Stub.TRANSACTION_onError, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
