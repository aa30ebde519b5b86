package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.DialbackRequestCallback;

import java.util.List;

/**
 * The dial-back call service: call and line state, dial-back requests, charges, invites and shares.
 */
public interface IDialbackCallManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.dialback.IDialbackCallManager";

    /**
     * The getters from here through getLineCount are transactions 1 to 15 in declaration order.
     * Each reply holds the no-exception marker followed by one int.
     */
    boolean isRunning() throws RemoteException;

    int getVersion() throws RemoteException;

    int getChannelCount() throws RemoteException;

    int getPriority() throws RemoteException;

    int getMaxRetry() throws RemoteException;

    int getCallState() throws RemoteException;

    int getLastError() throws RemoteException;

    int getRetryCount() throws RemoteException;

    int getTimeout() throws RemoteException;

    int getSessionId() throws RemoteException;

    int getPort() throws RemoteException;

    int getNetworkType() throws RemoteException;

    int getDialbackStatus() throws RemoteException;

    /**
     * This is the only getter with an argument. The user value is sent as an int, and the answer
     * comes back as 1 or 0.
     */
    boolean isSupported(int user) throws RemoteException;

    int getLineCount() throws RemoteException;

    /** The listener told of pushed invites and charge changes. */
    void registerCallback(DialbackCallback callback) throws RemoteException;

    void registerHostListener(CallbackActiveResListener callback) throws RemoteException;

    /**
     * Transaction 18. The phone string is written before the callback binder.
     */
    void startCall(String phone, DialbackRequestCallback callback) throws RemoteException;

    void registerEventListener(CallbackPullInviteResListener callback) throws RemoteException;

    /**
     * Transaction 20. pullType travels as a single byte after the callback binder.
     */
    void notifyCallState(CallStateCallback callback, byte pullType) throws RemoteException;

    /**
     * Transaction 21. The arguments go in the order receiver, packet, redpacketId, callback, and a
     * null packet arrives as null.
     */
    void sendMessage(String receiver, byte[] packet, String redpacketId, DialbackDataCallback callback) throws RemoteException;

    void requestDialback(String domain, HostRsp callback) throws RemoteException;

    void bindCallback(String phone, int vip, AppShareGiftFeeListener callback) throws RemoteException;

    void registerStateListener(AppShareInvitePullListener callback) throws RemoteException;

    void bindHandler(String phone, int vip, CallbackActivationCodeResListener callback) throws RemoteException;

    /**
     * Returns null when the service answered without a Bundle. The reply carries a 1 or 0 flag
     * ahead of it.
     */
    Bundle fetchInfo(List phoneList) throws RemoteException;

    /** Adds the listener of pushed invites. */
    void addDialbackListener(DialbackCallback callback) throws RemoteException;

    /** Removes it again. */
    void removeDialbackListener(DialbackCallback callback) throws RemoteException;

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements IDialbackCallManager {
        /**
         * Registers this object under DESCRIPTOR, so a caller in the same process gets this object
         * from asInterface and calls it directly without parcels.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static IDialbackCallManager asInterface(IBinder obj) {
            // A null binder gives a null manager rather than a Proxy around nothing.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IDialbackCallManager) {
                return (IDialbackCallManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes are positional and both sides must agree on every number. A new method takes
            // the next free code instead of shifting the existing ones.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the descriptor query a remote binder makes through
                    // getInterfaceDescriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isRunning();
                    // The no-exception marker must come before the result, because the Proxy reads
                    // it first.
                    reply.writeNoException();
                    // Booleans travel as an int, and the Proxy reads any non-zero value as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getVersion();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getChannelCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPriority();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 5: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getMaxRetry();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 6: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getCallState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 7: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getLastError();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 8: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getRetryCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 9: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getTimeout();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 10: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getSessionId();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 11: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPort();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 12: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getNetworkType();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 13: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getDialbackStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 14: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int read here is the user value written by Proxy.isSupported.
                    int arg0 = data.readInt();
                    boolean result = isSupported(arg0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case 15: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getLineCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case 16: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder yields a null callback. A binder from this process yields the
                    // original object; any other binder gets a fresh Proxy.
                    DialbackCallback arg0 = DialbackCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 17: {
                    data.enforceInterface(DESCRIPTOR);
                    CallbackActiveResListener arg0 = CallbackActiveResListener.Stub.asInterface(data.readStrongBinder());
                    registerHostListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 18: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    DialbackRequestCallback arg1 = DialbackRequestCallback.Stub.asInterface(data.readStrongBinder());
                    startCall(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case 19: {
                    data.enforceInterface(DESCRIPTOR);
                    CallbackPullInviteResListener arg0 = CallbackPullInviteResListener.Stub.asInterface(data.readStrongBinder());
                    registerEventListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 20: {
                    data.enforceInterface(DESCRIPTOR);
                    CallStateCallback arg0 = CallStateCallback.Stub.asInterface(data.readStrongBinder());
                    byte arg1 = data.readByte();
                    notifyCallState(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case 21: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    // Null when the sender wrote a null array; otherwise a new array of the
                    // written length.
                    byte[] arg1 = data.createByteArray();
                    String arg2 = data.readString();
                    DialbackDataCallback arg3 = DialbackDataCallback.Stub.asInterface(data.readStrongBinder());
                    sendMessage(arg0, arg1, arg2, arg3);
                    reply.writeNoException();
                    return true;
                }
                case 22: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    HostRsp arg1 = HostRsp.Stub.asInterface(data.readStrongBinder());
                    requestDialback(arg0, arg1);
                    reply.writeNoException();
                    return true;
                }
                case 23: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    AppShareGiftFeeListener arg2 = AppShareGiftFeeListener.Stub.asInterface(data.readStrongBinder());
                    bindCallback(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case 24: {
                    data.enforceInterface(DESCRIPTOR);
                    AppShareInvitePullListener arg0 = AppShareInvitePullListener.Stub.asInterface(data.readStrongBinder());
                    registerStateListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 25: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    int arg1 = data.readInt();
                    CallbackActivationCodeResListener arg2 = CallbackActivationCodeResListener.Stub.asInterface(data.readStrongBinder());
                    bindHandler(arg0, arg1, arg2);
                    reply.writeNoException();
                    return true;
                }
                case 26: {
                    data.enforceInterface(DESCRIPTOR);
                    // The elements are loaded with the class loader of the concrete Stub subclass.
                    // A null list from the caller arrives as null.
                    List arg0 = data.readArrayList(getClass().getClassLoader());
                    Bundle result = fetchInfo(arg0);
                    reply.writeNoException();
                    // The 1 or 0 flag lets the Proxy tell a missing Bundle apart from an empty
                    // one.
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, 0);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 27: {
                    data.enforceInterface(DESCRIPTOR);
                    DialbackCallback arg0 = DialbackCallback.Stub.asInterface(data.readStrongBinder());
                    addDialbackListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                case 28: {
                    data.enforceInterface(DESCRIPTOR);
                    // Each call wraps a remote binder in a new Proxy, so removal cannot match the
                    // added callback by object identity. The binder returned by asBinder is what
                    // stays the same for one remote object.
                    DialbackCallback arg0 = DialbackCallback.Stub.asInterface(data.readStrongBinder());
                    removeDialbackListener(arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which handles the framework's own codes and
                    // returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements IDialbackCallManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Each Proxy method follows the same pattern: token, arguments in declaration order,
             * transact with the matching code, readException, then any result.
             */
            @Override
            public boolean isRunning() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so the caller's thread waits for the
                    // service to answer.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero value is taken as true, matching the 1 or 0 written by case 1.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getChannelCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPriority() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getMaxRetry() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getCallState() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLastError() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRetryCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getTimeout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSessionId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPort() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getNetworkType() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDialbackStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupported(int user) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(user);
                    // Code 14 must match the case that reads this int before calling isSupported.
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLineCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(DialbackCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A callback whose asBinder returns null is sent the same way as a null
                    // callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(16, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerHostListener(CallbackActiveResListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(17, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startCall(String phone, DialbackRequestCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(phone);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(18, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerEventListener(CallbackPullInviteResListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(19, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void notifyCallState(CallStateCallback callback, byte pullType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Written as one byte so that readByte in case 20 reads it back at the same
                    // position.
                    _data.writeByte(pullType);
                    remote.transact(20, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendMessage(String receiver, byte[] packet, String redpacketId, DialbackDataCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(receiver);
                    // writeByteArray accepts null, and createByteArray on the other side then
                    // returns null.
                    _data.writeByteArray(packet);
                    _data.writeString(redpacketId);
                    // The binder goes last, after both strings and the array, in the order case 21
                    // reads them.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(21, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestDialback(String domain, HostRsp callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(domain);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(22, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindCallback(String phone, int vip, AppShareGiftFeeListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(phone);
                    _data.writeInt(vip);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(23, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerStateListener(AppShareInvitePullListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(24, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void bindHandler(String phone, int vip, CallbackActivationCodeResListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(phone);
                    _data.writeInt(vip);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(25, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Bundle fetchInfo(List phoneList) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Every element must be a type writeList can marshal, or the call throws
                    // before transact.
                    _data.writeList(phoneList);
                    remote.transact(26, _data, _reply, 0);
                    _reply.readException();
                    // Reads the presence flag written by case 26 before touching the Bundle, so a
                    // null result never reaches createFromParcel.
                    return _reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addDialbackListener(DialbackCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 27 adds the listener; code 28 below removes it, and the same callback
                    // must be passed to both.
                    remote.transact(27, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeDialbackListener(DialbackCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // The service can only match this against the added listener by its binder, so
                    // pass the same callback object used for addDialbackListener.
                    remote.transact(28, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
