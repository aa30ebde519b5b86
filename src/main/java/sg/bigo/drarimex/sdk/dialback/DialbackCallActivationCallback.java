package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way answer of an activation-code check: the call-back minutes it gave and the result code.
 */
public interface DialbackCallActivationCallback extends IInterface {

    /**
     * The Proxy writes webCallbackNum then resCode, and onTransact reads them in that order.
     */
    void onResult(int webCallbackNum, int resCode) throws RemoteException;

    /**
     * The name the dial-back manager reports the activation by.
     */
    default void onActivationResult(int webCallbackNum, int resCode) throws RemoteException {
        // Stub decodes only onResult, so this name reaches the peer as that transaction.
        onResult(webCallbackNum, resCode);
    }

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements DialbackCallActivationCallback {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.dialback.DialbackCallActivationCallback";
        /**
         * This code and DESCRIPTOR are the wire contract and must match on both sides.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static DialbackCallActivationCallback asInterface(IBinder obj) {
            // In the same process, the local object is returned, so the call runs synchronously,
            // not one-way.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DialbackCallActivationCallback) {
                return (DialbackCallActivationCallback) iin;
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
                case TRANSACTION_onResult: {
                    // A mismatched interface token throws SecurityException before the arguments
                    // are read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    onResult(_arg0, _arg1);
                    // No reply is written, since the Proxy passes a null reply with FLAG_ONEWAY.
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements DialbackCallActivationCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(int webCallbackNum, int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(webCallbackNum);
                    _data.writeInt(resCode);
                    // One-way transact doesn't wait, and the receiver's exceptions don't come
                    // back.
                    remote.transact(Stub.TRANSACTION_onResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel even when transact throws.
                    _data.recycle();
                }
            }
        }
    }
}
