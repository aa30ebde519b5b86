package com.yy.sdk.module.config;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.MessageCallback;

import java.util.List;

/**
 * The config service of the app: the switches of the float window and other features, the chat-room banners, and the mic test report.
 */
public interface FloatWindowManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.config.IFloatWindowManager";

    /** Transaction 1: fetches config values by language and key. */
    void fetchFloatWindow(String[] langIds, String[] keys, PptListCallback callback) throws RemoteException;

    /** Transaction 2: fetches one config value by key and index. */
    void fetchFloatWindowByKey(String key, int index, PptListCallback callback) throws RemoteException;

    /** Transaction 3: reports the results of a mic test, by item. */
    void reportMicTestResult(int[] keys, int[] values) throws RemoteException;

    /** Transaction 4: fetches the banners of a kind (type) by language and key. */
    void fetchRoomBannerConfig(int type, String[] langIds, String[] keys, MessageCallback callback) throws RemoteException;

    /**
     * The service side: the manager subclasses it; remote callers reach it through Proxy and
     * onTransact.
     */
    abstract class Stub extends Binder implements FloatWindowManager {
        /**
         * Registers this object under DESCRIPTOR, so in its own process asInterface returns it and
         * calls are plain Java calls with no parcel.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static FloatWindowManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface here and is wrapped in a Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof FloatWindowManager) {
                return (FloatWindowManager) local;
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
                    // Answered without a token check; this is how the other side learns the
                    // descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // Throws SecurityException when the token is not DESCRIPTOR, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A langIds or keys array written as null arrives as null, and the two arrays
                    // may differ in length.
                    String[] langIds = data.createStringArray();
                    String[] keys = data.createStringArray();
                    // A null binder gives a null callback, so the implementation must check it
                    // before answering.
                    PptListCallback callback = PptListCallback.Stub.asInterface(data.readStrongBinder());
                    fetchFloatWindow(langIds, keys, callback);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    // key and index are read in the order written; swapping them on one side only
                    // would misread every call.
                    int index = data.readInt();
                    PptListCallback callback = PptListCallback.Stub.asInterface(data.readStrongBinder());
                    fetchFloatWindowByKey(key, index, callback);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // keys and values arrive as two separate arrays; nothing here makes their
                    // lengths agree.
                    int[] keys = data.createIntArray();
                    int[] values = data.createIntArray();
                    // This transaction writes no result, only the exception header.
                    reportMicTestResult(keys, values);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // type is read first because the proxy writes it ahead of the two arrays.
                    int type = data.readInt();
                    String[] langIds = data.createStringArray();
                    String[] keys = data.createStringArray();
                    // The banner callback is a MessageCallback, not a PptListCallback; the two
                    // must not be mixed up on either side.
                    MessageCallback callback = MessageCallback.Stub.asInterface(data.readStrongBinder());
                    fetchRoomBannerConfig(type, langIds, keys, callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements FloatWindowManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void fetchFloatWindow(String[] langIds, String[] keys, PptListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(langIds);
                    _data.writeStringArray(keys);
                    // A callback whose asBinder() is null is sent as null too, and the service
                    // then sees no callback.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // A two-way call: this blocks until the service's method returns, including
                    // any callback it makes before returning.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception the service wrote in place of writeNoException.
                    _reply.readException();
                } finally {
                    // The parcels are recycled even when the call throws; neither may be used
                    // after this.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchFloatWindowByKey(String key, int index, PptListCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeInt(index);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void reportMicTestResult(int[] keys, int[] values) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written so that it arrives as null on the service side.
                    _data.writeIntArray(keys);
                    _data.writeIntArray(values);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void fetchRoomBannerConfig(int type, String[] langIds, String[] keys, MessageCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int type goes ahead of the arrays, matching the read order in
                    // onTransact.
                    _data.writeInt(type);
                    _data.writeStringArray(langIds);
                    _data.writeStringArray(keys);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
