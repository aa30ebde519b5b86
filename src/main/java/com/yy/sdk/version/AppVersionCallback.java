package com.yy.sdk.version;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.service.CallbackRouter;

/**
 * A version check answered with the newest version of the app, or with the failure code.
 */
public interface AppVersionCallback extends IInterface {
    /** Written ahead of every call and checked by the receiving side. */
    String DESCRIPTOR = "com.yy.sdk.version.IAppVersionCallback";

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] SUCCESS = {"onSuccess", "onVersion", "onResult"};

    /** The names the callbacks give this event, in the order they are looked for. */
    String[] FAILURE = {"onFailed", "onFailure", "onError"};

    /** A callback that is no binder object cannot be passed to another process. */
    @Override
    default IBinder asBinder() {
        // Only Stub and Proxy return a binder, so a plain implementation stays in this process.
        return null;
    }

    /** Transaction 1: the newest version. */
    default void onSuccess(AppVersion version) throws RemoteException {
        // The three success names all do the same, as do the three failure names. Only onSuccess
        // and onFailed are sent across processes.
        CallbackRouter.deliver(this, SUCCESS, version);
    }

    default void onVersion(AppVersion version) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, version);
    }

    default void onResult(AppVersion version) throws RemoteException {
        CallbackRouter.deliver(this, SUCCESS, version);
    }

    /** Transaction 2: the check failed with the reason code. */
    default void onFailed(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onFailure(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    default void onError(int reason) throws RemoteException {
        CallbackRouter.deliver(this, FAILURE, reason);
    }

    /**
     * The receiving side: subclass it, hand it out as an IBinder; remote callers reach it
     * through Proxy and onTransact.
     */
    abstract class Stub extends Binder implements AppVersionCallback {
        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process gets
            // it back and calls it directly, without parcels.
            attachInterface(this, DESCRIPTOR);
        }

        /** Null for a null binder, the object itself in this process, a Proxy otherwise. */
        public static AppVersionCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AppVersionCallback) {
                return (AppVersionCallback) local;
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
                    // Lets a caller ask which interface this binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Codes 1 and 2 must match the numbers the Proxy sends.
                case 1: {
                    // Throws SecurityException when the caller wrote a different token, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int says whether a version follows, with 0 meaning null. This
                    // order must match Proxy.onSuccess.
                    AppVersion version = data.readInt() != 0 ? AppVersion.CREATOR.createFromParcel(data) : null;
                    onSuccess(version);
                    // Tells the proxy's readException that the call completed.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface(DESCRIPTOR);
                    int reason = data.readInt();
                    onFailed(reason);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder, which answers false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** The calling side: writes the token and the arguments in order, reads the reply. */
        private static class Proxy implements AppVersionCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(AppVersion version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (version != null) {
                        _data.writeInt(1);
                        version.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make the call wait until the receiving side has returned.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows an exception that the receiving side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Recycled in finally, so both parcels go back to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailed(int reason) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(reason);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
