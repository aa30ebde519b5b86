package com.yy.sdk.dialback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.service.CallbackRouter;

/**
 * Told that the dial-back state changed (a pushed invite, a new charge); the listener reads the new state itself.
 */
public interface DialbackCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.dialback.IDialbackCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] NOTIFY = {"onNotify", "onUpdate", "onCallbackPushInvite", "onInviteReceived"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Only Stub and Proxy return a binder. A plain implementation passed to
        // IDialbackCallManager therefore goes across as a null binder and arrives on the other
        // side as a null callback.
        return null;
    }

    /** Transaction 1: the state changed. */
    default void onNotify() throws RemoteException {
        CallbackRouter.deliver(this, NOTIFY);
    }

    /**
     * This alias and the two below hand the router the same NOTIFY list as onNotify, so all four
     * names report one event.
     */
    default void onUpdate() throws RemoteException {
        CallbackRouter.deliver(this, NOTIFY);
    }

    default void onCallbackPushInvite() throws RemoteException {
        CallbackRouter.deliver(this, NOTIFY);
    }

    default void onInviteReceived() throws RemoteException {
        CallbackRouter.deliver(this, NOTIFY);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements DialbackCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR. queryLocalInterface then returns it in the
            // same process, so asInterface hands back the object itself instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static DialbackCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DialbackCallback) {
                return (DialbackCallback) local;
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
                // Code 1 is the only one handled, so a remote call always lands in onNotify and
                // never directly in one of the aliases.
                case 1: {
                    data.enforceInterface(DESCRIPTOR);
                    onNotify();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements DialbackCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onNotify() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: the caller blocks until the receiver has
                    // run onNotify and written the reply.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /** The receiving side under the name the app's listener hubs extend. */
    abstract class DialbackCallbackBase extends Stub {
    }
}
