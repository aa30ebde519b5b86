package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * One-way answer of an account money query: the money (gold), the bonus money (diamonds) and
 * the records behind them, or the failure code.
 */
public interface DialbackCallbackE extends IInterface {

    void onResult(double money, double dakaMoney, Map moneyRecords) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    /**
     * The name the dial-back manager reports the money by.
     */
    default void onMoneyRecord(double money, double dakaMoney, Map moneyRecords) throws RemoteException {
        // Only forwards to onResult, so an implementer writes onResult alone. It has no
        // transaction code of its own, so a remote caller reaches it only as onResult.
        onResult(money, dakaMoney, moneyRecords);
    }

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements DialbackCallbackE {
        /**
         * Written by the proxy as the interface token and checked by enforceInterface. Both sides
         * must carry the same string, or every call is rejected with a SecurityException.
         */
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.dialback.DialbackCallbackE";
        /**
         * These codes are the wire contract. Renumbering or reordering them breaks any peer built
         * against the old order.
         */
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static DialbackCallbackE asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof DialbackCallbackE) {
                return (DialbackCallbackE) iin;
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
                    data.enforceInterface(DESCRIPTOR);
                    double _arg0 = data.readDouble();
                    double _arg1 = data.readDouble();
                    // This stub's class loader is used to rebuild map values that are not platform
                    // types. The map arrives as a HashMap whatever type was sent.
                    Map _arg2 = data.readHashMap(getClass().getClassLoader());
                    onResult(_arg0, _arg1, _arg2);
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
        private static class Proxy implements DialbackCallbackE {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(double money, double dakaMoney, Map moneyRecords) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeDouble(money);
                    _data.writeDouble(dakaMoney);
                    _data.writeMap(moneyRecords);
                    // FLAG_ONEWAY means transact does not wait for the callee and no reply parcel
                    // is passed. Nothing is read back, and an exception in the callee never
                    // reaches this caller.
                    remote.transact(Stub.TRANSACTION_onResult, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel goes back even when transact
                    // throws.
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
