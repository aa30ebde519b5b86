package com.yy.sdk.module.msgswitch;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

/**
 * The message-switch service: whether the messages of an account (a public account) reach the user.
 */
public interface MsgSwitchManager extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.module.msgswitch.IMsgSwitchManager";

    /** Transaction 1: adds a listener of switch changes. */
    void registerListener(MsgListener listener) throws RemoteException;

    /** Transaction 2: turns the messages of one account on (1) or off (0). */
    void setSwitch(int uid, int state, MsgSwitchCallback callback) throws RemoteException;

    /** Transaction 3: saves several switches, by uid. */
    void saveSwitches(Map switches, MsgSwitchSaveCallback callback) throws RemoteException;

    /** Transaction 4: reads the switches of the accounts. */
    void querySwitches(List uids, MsgSwitchQueryCallback callback) throws RemoteException;

    /**
     * The service side: the manager subclasses it; remote callers reach it through Proxy and
     * onTransact.
     */
    abstract class Stub extends Binder implements MsgSwitchManager {
        public Stub() {
            // Registers this object under DESCRIPTOR, so a caller in the same process gets the
            // manager itself from asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static MsgSwitchManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the object's own process this returns the Stub itself; for a remote binder it
            // returns null and a Proxy is built.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof MsgSwitchManager) {
                return (MsgSwitchManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case must match the transaction number its Proxy method sends, and read
            // arguments in the same order they were written.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case 1: {
                    // A call whose token is not DESCRIPTOR is rejected before any argument is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives a null listener, which is passed on as is.
                    MsgListener listener = MsgListener.Stub.asInterface(data.readStrongBinder());
                    registerListener(listener);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    // uid is read first, then state, then the callback binder, the order setSwitch
                    // in Proxy writes them.
                    int uid = data.readInt();
                    int state = data.readInt();
                    // A null binder gives a null callback; the implementation then answers no one.
                    MsgSwitchCallback callback = MsgSwitchCallback.Stub.asInterface(data.readStrongBinder());
                    setSwitch(uid, state, callback);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the map written by writeMap in Proxy, using this class's loader.
                    Map switches = data.readHashMap(getClass().getClassLoader());
                    // A null binder gives a null callback.
                    MsgSwitchSaveCallback callback = MsgSwitchSaveCallback.Stub.asInterface(data.readStrongBinder());
                    saveSwitches(switches, callback);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the list written by writeList in Proxy.
                    List uids = data.readArrayList(getClass().getClassLoader());
                    // A null binder gives a null callback.
                    MsgSwitchQueryCallback callback = MsgSwitchQueryCallback.Stub.asInterface(data.readStrongBinder());
                    querySwitches(uids, callback);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Other codes go to Binder, which handles its own standard transactions and
                    // returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements MsgSwitchManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerListener(MsgListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A listener that is not a Stub keeps the default asBinder, which returns
                    // null, so it arrives at the service as null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSwitch(int uid, int state, MsgSwitchCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The order here (uid, state, callback) is the order case 2 reads.
                    _data.writeInt(uid);
                    _data.writeInt(state);
                    // A null callback, or one that is not a Stub, is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make a two-way call; it returns after the service has run setSwitch,
                    // including any callback it made.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void saveSwitches(Map switches, MsgSwitchSaveCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The map goes before the callback binder, as case 3 reads them.
                    _data.writeMap(switches);
                    // A null callback, or one that is not a Stub, is sent as a null binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void querySwitches(List uids, MsgSwitchQueryCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The list goes before the callback binder, as case 4 reads them.
                    _data.writeList(uids);
                    // A null callback, or one that is not a Stub, is sent as a null binder.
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
