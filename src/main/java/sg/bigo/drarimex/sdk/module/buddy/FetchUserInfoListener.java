package sg.bigo.drarimex.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback delivering a peer's call options (result, version and option flags), or an error code.
 */
public interface FetchUserInfoListener extends IInterface {
    void onCallOptionResult(short resCode, int version, int callOption) throws RemoteException;

    void onOpFailed(int code) throws RemoteException;

    abstract class Stub extends Binder implements FetchUserInfoListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.buddy.FetchUserInfoListener";
        /**
         * Stub and Proxy must agree on these numbers, or calls reach the wrong method.
         */
        static final int TRANSACTION_onCallOptionResult = 1;
        static final int TRANSACTION_onOpFailed = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder returns null, and a binder in this process returns the object itself. Any
         * other binder is wrapped in a Proxy.
         */
        public static FetchUserInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof FetchUserInfoListener) {
                return (FetchUserInfoListener) iin;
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
                case TRANSACTION_onCallOptionResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // resCode travels as an int and is cast back to short. Proxy widens it, so
                    // every short value round-trips unchanged; for example, -2 stays -2.
                    short _resCode = (short) data.readInt();
                    // version is read before callOption, matching the write order in
                    // Proxy.onCallOptionResult.
                    int _version = data.readInt();
                    int _callOption = data.readInt();
                    onCallOptionResult(_resCode, _version, _callOption);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOpFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onOpFailed(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not listed here are left to Binder.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements FetchUserInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCallOptionResult(short resCode, int version, int callOption) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(resCode);
                    _data.writeInt(version);
                    _data.writeInt(callOption);
                    // Blocks until the remote listener returns. Its exception is rethrown by
                    // readException.
                    mRemote.transact(TRANSACTION_onCallOptionResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Parcels are returned to the pool even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onOpFailed(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onOpFailed, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
