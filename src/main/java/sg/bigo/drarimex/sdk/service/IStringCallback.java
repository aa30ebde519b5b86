package sg.bigo.drarimex.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.config.AppVersion;

/**
 * One-way answer of a version check: the version found, or the failure code.
 */
public interface IStringCallback extends IInterface {

    void onGetVersion(AppVersion version) throws RemoteException;

    void onGetVersionFailed(int resCode) throws RemoteException;

    /**
     * Service-side base: decodes each transaction and calls the method of the same code.
     */
    public static abstract class Stub extends Binder implements IStringCallback {
        static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.service.IStringCallback";
        /**
         * Numbered from FIRST_CALL_TRANSACTION. The Proxy and the Stub must both use these values.
         */
        static final int TRANSACTION_onGetVersion = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onGetVersionFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Lets asInterface hand this object back unchanged inside its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder, the local object in its own process, a Proxy otherwise.
         */
        public static IStringCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Local object: onGetVersion gets the caller's own AppVersion, with no parceling.
            if (iin instanceof IStringCallback) {
                return (IStringCallback) iin;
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
                case TRANSACTION_onGetVersion: {
                    // Checks the token before the flag or the fields are read.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int marks presence: 0 means null, anything else is followed by the
                    // AppVersion fields. CREATOR must read exactly what writeToParcel wrote.
                    AppVersion _arg0 = data.readInt() != 0 ? AppVersion.CREATOR.createFromParcel(data) : null;
                    onGetVersion(_arg0);
                    return true;
                }
                case TRANSACTION_onGetVersionFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    onGetVersionFailed(_arg0);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: writes the token and the arguments in order and sends the code.
         */
        private static class Proxy implements IStringCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onGetVersion(AppVersion version) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (version != null) {
                        // The flag 1 comes before the fields, so the Stub knows to call CREATOR.
                        _data.writeInt(1);
                        version.writeToParcel(_data, 0);
                    } else {
                        // A null version is sent as the flag 0 alone, and arrives as null.
                        _data.writeInt(0);
                    }
                    // One-way: the call does not wait for the receiver, and nothing is read back.
                    remote.transact(Stub.TRANSACTION_onGetVersion, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled whether or not transact succeeded.
                    _data.recycle();
                }
            }

            @Override
            public void onGetVersionFailed(int resCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(resCode);
                    remote.transact(Stub.TRANSACTION_onGetVersionFailed, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
