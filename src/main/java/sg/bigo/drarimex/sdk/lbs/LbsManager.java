package sg.bigo.drarimex.sdk.lbs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;
import sg.bigo.drarimex.sdk.auth.IIdCallback;
import sg.bigo.drarimex.sdk.service.IStringCallback;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;

/**
 * The requests made to the LBS servers before a log-in, as the screens reach them: the PIN code
 * sent to a phone number, its check, the look-up of the last code sent, and the version check.
 */
public interface LbsManager extends IInterface {

    /**
     * Whether a PIN code was sent and is still waiting for its check.
     */
    boolean isPinValid() throws RemoteException;

    /**
     * Asks for a PIN code sent to the phone; type 1 is a sign-up, 2 a password reset.
     */
    void getPin(long phone, int type, ResultListenerEx callback) throws RemoteException;

    /**
     * Checks the PIN code the user typed.
     */
    void checkPin(long phone, int pinCode, ICheckPinCallback callback) throws RemoteException;

    /**
     * Which number the last PIN code went to, and the code.
     */
    void queryLbs(long phone, IIdCallback callback) throws RemoteException;

    /**
     * The version check: the app's channel, version code and version name.
     */
    void sendLbsRequest(int lbsCode, int clientCode, String clientName, IStringCallback callback) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements LbsManager {
        /**
         * Written by the proxy as the interface token and checked by enforceInterface on every
         * call. Both sides must carry the same string, or every call fails with a
         * SecurityException.
         */
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.lbs.LbsManager";
        /**
         * These codes are the wire contract between screens and service. Renumbering or reordering
         * them breaks any peer built against the old order.
         */
        static final int TRANSACTION_isPinValid = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getPin = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_checkPin = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_queryLbs = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendLbsRequest = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static LbsManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LbsManager) {
                return (LbsManager) iin;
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
                case TRANSACTION_isPinValid: {
                    data.enforceInterface(DESCRIPTOR);
                    // The proxy reads the reply in this order: first the no-exception marker, then
                    // the boolean as an int, 1 for true and 0 for false.
                    boolean _result = isPinValid();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPin: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    // A null binder gives a null callback here, so the implementation must allow
                    // for a missing callback.
                    ResultListenerEx _arg2 = ResultListenerEx.ResultListenerExStub.asInterface(data.readStrongBinder());
                    getPin(_arg0, _arg1, _arg2);
                    // These calls are two-way, but the reply holds only the no-exception marker.
                    // The actual result reaches the screen later through the callback.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_checkPin: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    int _arg1 = data.readInt();
                    ICheckPinCallback _arg2 = ICheckPinCallback.Stub.asInterface(data.readStrongBinder());
                    checkPin(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryLbs: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0 = data.readLong();
                    IIdCallback _arg1 = IIdCallback.Stub.asInterface(data.readStrongBinder());
                    queryLbs(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendLbsRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    String _arg2 = data.readString();
                    IStringCallback _arg3 = IStringCallback.Stub.asInterface(data.readStrongBinder());
                    sendLbsRequest(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements LbsManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isPinValid() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flags 0: the caller blocks until the service's onTransact returns.
                    remote.transact(Stub.TRANSACTION_isPinValid, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of the marker. It must run
                    // before the result is read, or the exception header would be read as the
                    // boolean.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void getPin(long phone, int type, ResultListenerEx callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeInt(type);
                    // A null callback is sent as a null binder, which the stub turns back into a
                    // null callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getPin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void checkPin(long phone, int pinCode, ICheckPinCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeInt(pinCode);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_checkPin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void queryLbs(long phone, IIdCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeLong(phone);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryLbs, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendLbsRequest(int lbsCode, int clientCode, String clientName, IStringCallback callback)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(lbsCode);
                    _data.writeInt(clientCode);
                    // writeString carries null, and the stub's readString gives back null.
                    _data.writeString(clientName);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_sendLbsRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
