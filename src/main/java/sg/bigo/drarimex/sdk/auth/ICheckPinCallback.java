package sg.bigo.drarimex.sdk.auth;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * One-way answer of a PIN-code check at sign-up: the registration data on success, or the
 * failure code with whatever data came back.
 */
public interface ICheckPinCallback extends IInterface {

    /**
     * Either array may be null. writeByteArray and createByteArray carry null across.
     */
    void onSuccess(byte[] regData, byte[] extensionData) throws RemoteException;

    void onFailed(int res, byte[] regData, byte[] extensionData) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements ICheckPinCallback {
        /**
         * Both sides must use this exact token. enforceInterface rejects a parcel that carries
         * another.
         */
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.auth.ICheckPinCallback";
        /**
         * Codes follow method order. Renumbering breaks peers built with the old numbers.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static ICheckPinCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the Stub itself is returned, so calls skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ICheckPinCallback) {
                return (ICheckPinCallback) iin;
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
                // Answers descriptor queries such as IBinder.getInterfaceDescriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order: regData, then extensionData.
                    byte[] _arg0 = data.createByteArray();
                    byte[] _arg1 = data.createByteArray();
                    onSuccess(_arg0, _arg1);
                    // Nothing is written to reply. The calls are one-way, and reply may be null.
                    return true;
                }
                case TRANSACTION_onFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    byte[] _arg1 = data.createByteArray();
                    byte[] _arg2 = data.createByteArray();
                    onFailed(_arg0, _arg1, _arg2);
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements ICheckPinCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(byte[] regData, byte[] extensionData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(regData);
                    _data.writeByteArray(extensionData);
                    // With FLAG_ONEWAY, transact returns without waiting. An exception in the
                    // callee never reaches the caller.
                    remote.transact(Stub.TRANSACTION_onSuccess, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int res, byte[] regData, byte[] extensionData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // res goes before the arrays, matching the read order in onTransact.
                    _data.writeInt(res);
                    _data.writeByteArray(regData);
                    _data.writeByteArray(extensionData);
                    remote.transact(Stub.TRANSACTION_onFailed, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
