package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback delivering the brief infos of groups by group id, or an error code.
 */
public interface GetAbstractGroupInfoListener extends IInterface {
    void onAbstractGroupInfoReceived(Map infos) throws RemoteException;

    void onError(int code) throws RemoteException;

    /**
     * Implemented in the process that wants the infos. Codes 1 and 2 are the wire contract with
     * the Proxy on the calling side.
     */
    abstract class Stub extends Binder implements GetAbstractGroupInfoListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.group.GetAbstractGroupInfoListener";
        static final int TRANSACTION_onAbstractGroupInfoReceived = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static GetAbstractGroupInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A holder in the same process gets the listener object directly. Others get a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetAbstractGroupInfoListener) {
                return (GetAbstractGroupInfoListener) iin;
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
                case TRANSACTION_onAbstractGroupInfoReceived: {
                    // Rejects a parcel whose interface token is not this DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // App-defined value types are resolved through the class loader of the
                    // concrete Stub subclass. The map arrives as a new HashMap.
                    Map _infos = data.readHashMap(getClass().getClassLoader());
                    onAbstractGroupInfoReceived(_infos);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    onError(_code);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetAbstractGroupInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onAbstractGroupInfoReceived(Map infos) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The map is written untyped, with a type tag per key and value. Any entry of
                    // a type Parcel cannot write makes writing throw.
                    _data.writeMap(infos);
                    // Two-way call: the sender waits until the listener's method has returned.
                    mRemote.transact(TRANSACTION_onAbstractGroupInfoReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Recycled in finally so that an exception from transact or readException does
                    // not leak the parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    mRemote.transact(TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
