package sg.bigo.drarimex.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receives the packets the servers push under a uri on the link.
 */
public interface PushCallback extends IInterface {

    /**
     * payload is the packet; withHeader is true when it still begins with the packet header.
     */
    void onPush(int uri, byte[] payload, boolean withHeader) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements PushCallback {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.linkd.PushCallback";
        static final int TRANSACTION_onPush = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static PushCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof PushCallback) {
                return (PushCallback) iin;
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
                case TRANSACTION_onPush: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    // withHeader crosses as an int. The Proxy writes 1 or 0, and any non-zero
                    // value reads as true.
                    boolean _arg2 = 0 != data.readInt();
                    // There is no writeNoException here because the call is one-way: no reply
                    // exists for the sender to read, and an exception thrown by onPush never
                    // reaches it.
                    onPush(_arg0, _arg1, _arg2);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements PushCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPush(int uri, byte[] payload, boolean withHeader) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(uri);
                    _data.writeByteArray(payload);
                    _data.writeInt(withHeader ? 1 : 0);
                    // FLAG_ONEWAY with a null reply: the sender returns without waiting for onPush
                    // to run or finish.
                    remote.transact(Stub.TRANSACTION_onPush, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
