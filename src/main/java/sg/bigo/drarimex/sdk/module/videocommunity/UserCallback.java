package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback delivering the names (labels) of users by uid, or an error code.
 */
public interface UserCallback extends IInterface {
    void onUserMapReceived(Map users) throws RemoteException;

    void onUserMapError(int code) throws RemoteException;

    abstract class Stub extends Binder implements UserCallback {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.videocommunity.UserCallback";
        /**
         * Both sides must use these numbers. Changing one sends old callers to a different method.
         */
        static final int TRANSACTION_onUserMapReceived = 1;
        static final int TRANSACTION_onUserMapError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * An in-process binder is returned directly, and a remote one is wrapped. Null in gives
         * null out.
         */
        public static UserCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof UserCallback) {
                return (UserCallback) iin;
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
                case TRANSACTION_onUserMapReceived: {
                    // Throws SecurityException before reading if the token names another
                    // interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Keys and values of app-defined types need this class loader to be rebuilt. A
                    // null map written by the Proxy comes back as null.
                    Map _users = data.readHashMap(getClass().getClassLoader());
                    onUserMapReceived(_users);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onUserMapError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onUserMapError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unlisted codes go to Binder, which returns false for those it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements UserCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onUserMapReceived(Map users) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Each key and value must be a type writeMap supports, or this call throws
                    // before anything is sent.
                    _data.writeMap(users);
                    // Flags 0: the caller blocks until the other side has handled the call.
                    mRemote.transact(TRANSACTION_onUserMapReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally, so neither parcel leaks when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onUserMapError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onUserMapError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
