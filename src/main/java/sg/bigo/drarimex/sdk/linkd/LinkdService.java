package sg.bigo.drarimex.sdk.linkd;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.DisconnectCallback;

/**
 * The link to the servers as the screens reach it: its state, connect and reset, raw sends and
 * the push listeners of a uri.
 */
public interface LinkdService extends IInterface {

    /**
     * 0 disconnected, 1 connecting, 2 connected.
     */
    int getConnStat() throws RemoteException;

    /**
     * Disconnects and forgets the session cookie.
     */
    void reset() throws RemoteException;

    /**
     * Brings the link up; the callback hears when it is up or why it can't be.
     */
    void connect(DisconnectCallback callback) throws RemoteException;

    /**
     * Sends a packet whose answer comes under resUri.
     */
    void sendData(byte[] data, int resUri) throws RemoteException;

    /**
     * The same as sendData, under the name some callers use.
     */
    default void send(byte[] data, int resUri) throws RemoteException {
        // Only forwards, so an implementation overrides sendData alone and both names behave
        // alike.
        sendData(data, resUri);
    }

    /**
     * A null callback reaches the service as null, since the proxy writes a null binder and
     * asInterface maps it back to null.
     */
    void registerPushListener(int uri, PushCallback callback) throws RemoteException;

    /**
     * For a callback in another process, asInterface builds a new Proxy on every call, so the
     * object passed here is never the one passed at register time; compare callback.asBinder()
     * instead.
     */
    void unregisterPushListener(int uri, PushCallback callback) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements LinkdService {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.linkd.LinkdService";
        /**
         * These codes are the wire contract: the Proxy and onTransact must number every method
         * alike, and both processes must share the same numbering.
         */
        static final int TRANSACTION_getConnStat = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_registerPushListener = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_unregisterPushListener = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it and callers
            // in the same process get it directly, with no parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static LinkdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LinkdService) {
                return (LinkdService) iin;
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
                    // Answers the descriptor query; this query carries no interface token, so
                    // there is no enforceInterface here.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getConnStat: {
                    // Throws SecurityException when the token the Proxy wrote differs, so a caller
                    // of another interface sending the same code is refused.
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getConnStat();
                    // The Proxy calls readException before reading anything else, so this header
                    // must come first in every reply, ahead of the result.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_reset: {
                    data.enforceInterface(DESCRIPTOR);
                    reset();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    DisconnectCallback _arg0 = DisconnectCallback.Stub.asInterface(data.readStrongBinder());
                    connect(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the order the Proxy wrote them: the array, then resUri. A null array
                    // written by the Proxy comes back as null here.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    sendData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPushListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    PushCallback _arg1 = PushCallback.Stub.asInterface(data.readStrongBinder());
                    registerPushListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterPushListener: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    PushCallback _arg1 = PushCallback.Stub.asInterface(data.readStrongBinder());
                    unregisterPushListener(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other framework codes go to Binder, which returns false for a code it does
                    // not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements LinkdService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getConnStat() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                // Parcels are pooled. The finally returns both even when transact throws, for
                // example when the service process has died.
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getConnStat, _data, _reply, 0);
                    // Rethrows an exception the service side wrote into the reply, before the
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void reset() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void connect(DisconnectCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_connect, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendData(byte[] data, int resUri) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeByteArray(data);
                    _data.writeInt(resUri);
                    remote.transact(Stub.TRANSACTION_sendData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPushListener(int uri, PushCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(uri);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerPushListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterPushListener(int uri, PushCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(uri);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterPushListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
