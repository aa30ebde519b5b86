package sg.bigo.drarimex.sdk.module.group;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder callback delivering the detail info of a family, or an error code and message.
 */
public interface GetFamilyDetailInfoListener extends IInterface {
    void onFamilyDetailReceived(Map info) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements GetFamilyDetailInfoListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.group.GetFamilyDetailInfoListener";
        static final int TRANSACTION_onFamilyDetailReceived = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registering the descriptor lets a same-process lookup return this object without a
            // Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static GetFamilyDetailInfoListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A holder in the same process gets the listener itself. Other binders are wrapped in
            // a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof GetFamilyDetailInfoListener) {
                return (GetFamilyDetailInfoListener) iin;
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
                case TRANSACTION_onFamilyDetailReceived: {
                    // Rejects a parcel whose interface token is not this DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Value types defined by the app are loaded through the class loader of the
                    // concrete Stub subclass.
                    Map _info = data.readHashMap(getClass().getClassLoader());
                    onFamilyDetailReceived(_info);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    int _code = data.readInt();
                    // The message may be null, because a null written by writeString reads back as
                    // null.
                    String _message = data.readString();
                    onError(_code, _message);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements GetFamilyDetailInfoListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onFamilyDetailReceived(Map info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Keys and values are written untyped with per-entry type tags, so each must
                    // be a type Parcel can write.
                    _data.writeMap(info);
                    // Flags 0 make this a two-way call that waits for the listener to return.
                    mRemote.transact(TRANSACTION_onFamilyDetailReceived, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels return to the pool even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int code, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    _data.writeString(message);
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
