/*
 * Defines a Binder IPC contract of twenty-one methods, reached through Stub.asInterface, which
 * returns either the local Stub object or a Proxy2 that marshals each call into a Parcel. Proxy2
 * writes the interface token and the arguments, sends them under a numbered transaction, and then
 * reads back any exception and the return value. Stub.onTransact checks the token, reads the
 * arguments in the same order, calls the matching abstract method and writes the reply. Callback
 * arguments cross the boundary as strong binders and are rebuilt on the receiving side by each
 * callback type's own Stub.asInterface. Proxy and stub must agree on codes, token and field order.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.sdk.service.BytesResultListener;

/**
 * Every method declares RemoteException because, when reached through Proxy2, each call is a
 * blocking cross-process transaction that fails if the other process is gone.
 */
public interface DialbackCallManager extends IInterface {
    /**
     * Transaction code 5; a null listener is written as a null binder, and the stub turns that
     * back into null.
     */
    void addDialbackListener(DialbackCallbackE listener) throws RemoteException;

    /**
     * Transaction code 17; only the callback's binder is sent.
     */
    void addBillListener(AppShareInviteCallback callback) throws RemoteException;

    /**
     * Transaction code 2; only the listener's binder is sent.
     */
    void addHangupListener(DialbackCallbackC listener) throws RemoteException;

    /**
     * Transaction code 4; only the listener's binder is sent.
     */
    void addRingListener(UserCallbackPullInviteCallback listener) throws RemoteException;

    /**
     * Transaction code 1; only the listener's binder is sent.
     */
    void addStateListener(CallListener listener) throws RemoteException;

    /**
     * Transaction code 3; the string is written before the binder, and the stub reads them in that
     * order.
     */
    void attachService(String serviceName, BytesResultListener callback) throws RemoteException;

    /**
     * Transaction code 8; the boolean travels as an int, and any non-zero value means true.
     */
    boolean isRunning() throws RemoteException;

    /**
     * Transaction code 19; the list goes through Parcel.writeList, so each element must be a type
     * Parcel.writeValue accepts, and the result is null when the reply's presence flag is 0.
     */
    Bundle fetchInfo(List list) throws RemoteException;

    /**
     * Transaction code 15; the reply carries one int.
     */
    int getStatus() throws RemoteException;

    /**
     * Transaction code 14; the reply carries one int.
     */
    int getPriority() throws RemoteException;

    /**
     * Transaction code 13; the reply carries one int.
     */
    int getRetryCount() throws RemoteException;

    /**
     * Transaction code 12; the reply carries one int.
     */
    int getChannelType() throws RemoteException;

    /**
     * Transaction code 11; the reply carries one int.
     */
    int getErrorCode() throws RemoteException;

    /**
     * Transaction code 10; the reply carries one double.
     */
    double getBalance() throws RemoteException;

    /**
     * Transaction code 9; the reply carries one double.
     */
    double getRate() throws RemoteException;

    /**
     * Transaction code 21; the arguments are sent as an int, then a single byte, then the callback
     * binder.
     */
    void notifyEvent(int what, byte cmd, ConfirmInviteCodeListener callback) throws RemoteException;

    /**
     * Transaction code 20; only the callback's binder is sent.
     */
    void removeDialbackListener(DialbackCallbackE callback) throws RemoteException;

    /**
     * Transaction code 16; the string is written before the binder.
     */
    void registerCallback(String flag, AppShareGiftFeeListener callback) throws RemoteException;

    /**
     * Transaction code 6; the arguments are sent as a string, a length-prefixed byte array (null
     * allowed), a second string, then the callback binder.
     */
    void sendPayload(String appId, byte[] payload, String peerUid, CallbackRedPacketResListener callback) throws RemoteException;

    /**
     * Transaction code 7; the string is written before the binder.
     */
    void registerHostCallback(String appId, HostRsp callback) throws RemoteException;

    /**
     * Transaction code 18; the string is written before the binder.
     */
    void registerRecordListener(String flag, DialbackCallActivationCallback listener) throws RemoteException;

    /**
     * Server-side base class: a subclass supplies the twenty-one methods, and Binder delivers
     * calls from other processes to onTransact on a binder thread, so implementations can run
     * concurrently with the owner's own threads.
     */
    public static abstract class Stub extends Binder implements DialbackCallManager {
        /**
         * Client-side implementation used when the binder does not resolve to a local
         * DialbackCallManager. Every method passes flags 0, so each call is two-way and blocks
         * until the remote side replies.
         */
        private static class Proxy2 implements DialbackCallManager {
            /**
             * The binder every transaction is sent to. asBinder also returns it, so passing this
             * proxy on to another process forwards the original binder rather than a new one.
             */
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void addStateListener(CallListener listener) throws RemoteException {
                // Stays null when listener is null, so a null binder is written; the stub's
                // asInterface then yields null.
                IBinder iBinder = null;
                // Both parcels come from the shared pool and must be recycled exactly once; the
                // finally block does this even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must equal the descriptor the stub checks with enforceInterface;
                    // otherwise the receiving side rejects the call with a SecurityException.
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 1 selects addStateListener in Stub.onTransact; flags 0 make the call
                    // wait for the reply parcel.
                    this.remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception the remote implementation reported; when
                    // none was reported, this only consumes the reply header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addHangupListener(DialbackCallbackC listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 2 must stay paired with case 2 in onTransact; renumbering one side
                    // alone would run a different method.
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void attachService(String serviceName, BytesResultListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Written before the binder because case 3 reads the string first; swapping
                    // the two writes would misread both values.
                    _data.writeString(serviceName);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 3 selects attachService on the receiving side.
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addRingListener(UserCallbackPullInviteCallback listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 4 selects addRingListener on the receiving side.
                    this.remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addDialbackListener(DialbackCallbackE listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 5 selects addDialbackListener on the receiving side.
                    this.remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendPayload(String appId, byte[] payload, String peerUid, CallbackRedPacketResListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    _data.writeString(appId);
                    // The array is length-prefixed, with null allowed; the stub's createByteArray
                    // builds a fresh array, so changes made there never reach payload.
                    _data.writeByteArray(payload);
                    _data.writeString(peerUid);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 6 selects sendPayload, which reads appId, payload, peerUid and the
                    // binder in this order.
                    this.remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerHostCallback(String appId, HostRsp callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // appId precedes the binder, matching the reads in case 7.
                    _data.writeString(appId);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 7 selects registerHostCallback on the receiving side.
                    this.remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isRunning() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    this.remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    // The stub writes 1 for true and 0 for false; any non-zero value is read as
                    // true.
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public double getRate() throws RemoteException {
                double _result = 0.0d;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Code 9 runs getRate remotely; after the exception header the reply holds
                    // exactly one double.
                    this.remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readDouble();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public double getBalance() throws RemoteException {
                double _result = 0.0d;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Code 10 runs getBalance remotely; the reply holds one double.
                    this.remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readDouble();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getErrorCode() throws RemoteException {
                int _result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Code 11 runs getErrorCode remotely; the reply holds one int.
                    this.remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelType() throws RemoteException {
                int _result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Code 12 runs getChannelType remotely; the reply holds one int.
                    this.remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRetryCount() throws RemoteException {
                int _result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Code 13 runs getRetryCount remotely; the reply holds one int.
                    this.remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPriority() throws RemoteException {
                int _result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Code 14 runs getPriority remotely; the reply holds one int.
                    this.remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                int _result = 0;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Code 15 runs getStatus remotely; the reply holds one int.
                    this.remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(String flag, AppShareGiftFeeListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // flag precedes the binder, matching the reads in case 16.
                    _data.writeString(flag);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 16 selects registerCallback on the receiving side.
                    this.remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addBillListener(AppShareInviteCallback listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 17 selects addBillListener on the receiving side.
                    this.remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerRecordListener(String flag, DialbackCallActivationCallback listener) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // flag precedes the binder, matching the reads in case 18.
                    _data.writeString(flag);
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 18 selects registerRecordListener on the receiving side.
                    this.remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle fetchInfo(List uid) throws RemoteException {
                Bundle _result = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Writes each element with writeValue; the stub reads the list back as an
                    // ArrayList using the Stub class's loader, so Parcelable elements must be
                    // loadable by it. A null list arrives as null.
                    _data.writeList(uid);
                    // Code 19 selects fetchInfo on the receiving side.
                    this.remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                    // A leading int tells whether a Bundle follows: 0 means the remote method
                    // returned null, so null is returned here without reading further.
                    if (_reply.readInt() != 0) {
                        // Reads the Bundle body the stub wrote with writeToParcel right after the
                        // flag.
                        _result = Bundle.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeDialbackListener(DialbackCallbackE callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 20 selects removeDialbackListener on the receiving side.
                    this.remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyEvent(int what, byte cmd, ConfirmInviteCodeListener callback) throws RemoteException {
                IBinder iBinder = null;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // The order int, byte, binder mirrors the reads in case 21; writeByte still
                    // takes a full int slot in the parcel.
                    _data.writeInt(what);
                    _data.writeByte(cmd);
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    _data.writeStrongBinder(iBinder);
                    // Code 21 selects notifyEvent on the receiving side.
                    this.remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object under the descriptor, so queryLocalInterface on it returns this
         * instance and same-process callers skip marshalling.
         */
        public Stub() {
            attachInterface(this, "sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
        }

        /**
         * Returns null for a null binder, the object itself when the binder is a local
         * DialbackCallManager under this descriptor, and otherwise a new Proxy2 wrapping the
         * binder. In-process callers therefore invoke the implementation directly, without
         * parceling or copying.
         */
        public static DialbackCallManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
            // The instanceof check covers a local interface registered under the same descriptor
            // but of another type; such a binder is wrapped in a proxy as well.
            if (iin == null || !(iin instanceof DialbackCallManager)) {
                return new Proxy2(obj);
            }
            return (DialbackCallManager) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            // Reused only to build the boolean reply for case 8.
            boolean _arg0 = false;
            switch (code) {
                case 1:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // A null binder yields a null listener, so the implementation receives null
                    // when the caller passed none.
                    addStateListener(CallListener.Stub.asInterface(data.readStrongBinder()));
                    // Reached only after the call returns; if the implementation throws, this
                    // header is never written and the exception leaves onTransact.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    addHangupListener(DialbackCallbackC.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // The string is read before the binder, matching attachService in Proxy2.
                    attachService(data.readString(), BytesResultListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    addRingListener(UserCallbackPullInviteCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    addDialbackListener(DialbackCallbackE.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Reads appId, then payload (null when a null array was sent), then peerUid,
                    // then the callback binder.
                    sendPayload(data.readString(), data.createByteArray(), data.readString(), CallbackRedPacketResListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    registerHostCallback(data.readString(), HostRsp.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 8:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // The result is computed before the header is written, so a throwing
                    // implementation leaves no partial reply.
                    _result = isRunning();
                    reply.writeNoException();
                    if (_result) {
                        _arg0 = true;
                    }
                    // Encodes the boolean as 1 or 0, which Proxy2.isRunning tests with != 0.
                    reply.writeInt(_arg0 ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    double _result2 = getRate();
                    reply.writeNoException();
                    // Exactly one double follows the header, as Proxy2.getRate expects.
                    reply.writeDouble(_result2);
                    return true;
                case 10:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    double _result3 = getBalance();
                    reply.writeNoException();
                    // Exactly one double follows the header, as Proxy2.getBalance expects.
                    reply.writeDouble(_result3);
                    return true;
                case 11:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    int _result4 = getErrorCode();
                    reply.writeNoException();
                    // One int follows the header; the same reply shape is used for codes 12 to 15.
                    reply.writeInt(_result4);
                    return true;
                case 12:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    int _result5 = getChannelType();
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case 13:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    int _result6 = getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                case 14:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    int _result7 = getPriority();
                    reply.writeNoException();
                    reply.writeInt(_result7);
                    return true;
                case 15:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    int _result8 = getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result8);
                    return true;
                case 16:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    registerCallback(data.readString(), AppShareGiftFeeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 17:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    addBillListener(AppShareInviteCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 18:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    registerRecordListener(data.readString(), DialbackCallActivationCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // readArrayList uses this class's loader to rebuild the list; a null list
                    // written by the proxy comes back as null.
                    Bundle _result9 = fetchInfo(data.readArrayList(getClass().getClassLoader()));
                    reply.writeNoException();
                    // The presence flag lets the proxy return null without trying to read a Bundle
                    // body.
                    if (_result9 != null) {
                        reply.writeInt(1);
                        // Flag value 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the
                        // Bundle as a return value.
                        _result9.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case 20:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    removeDialbackListener(DialbackCallbackE.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 21:
                    data.enforceInterface("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    // Reads an int, a byte and a binder in the order Proxy2.notifyEvent wrote
                    // them.
                    notifyEvent(data.readInt(), data.readByte(), ConfirmInviteCodeListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    // Answers the framework's interface query with the descriptor, without
                    // checking a token, so a caller can ask which interface this binder serves.
                    reply.writeString("sg.bigo.drarimex.sdk.dialback.IDialbackCallManager");
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
