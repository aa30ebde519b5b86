package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Told by the dial-back manager when a dial-back event (an invite pushed by the server) came in.
 */
public interface CallListener extends IInterface {

    /**
     * This takes no arguments. The event carries no data, only the fact that it happened.
     */
    void onDialbackEvent() throws RemoteException;

    /**
     * The name the dial-back manager tells the event by.
     */
    default void onPushInvite() throws RemoteException {
        // Stub decodes only onDialbackEvent, so this name reaches the peer as that transaction.
        onDialbackEvent();
    }

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements CallListener {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.dialback.CallListener";
        /**
         * This code and DESCRIPTOR are the wire contract and must match on both sides.
         */
        static final int TRANSACTION_onDialbackEvent = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static CallListener asInterface(IBinder obj) {
            // In the same process, the local object is returned and the call runs synchronously on
            // the caller's thread.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof CallListener) {
                return (CallListener) iin;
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
                case TRANSACTION_onDialbackEvent: {
                    // A mismatched interface token throws SecurityException here.
                    data.enforceInterface(DESCRIPTOR);
                    onDialbackEvent();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements CallListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDialbackEvent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // One-way, so this returns without waiting, and failures in the receiver
                    // aren't reported back.
                    remote.transact(Stub.TRANSACTION_onDialbackEvent, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel even when transact throws.
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The same base as Stub, under the name some implementations extend.
     */
    public static abstract class DialbackCallbackBase extends Stub {
    }
}
