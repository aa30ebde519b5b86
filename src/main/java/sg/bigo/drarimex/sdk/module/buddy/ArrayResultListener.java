package sg.bigo.drarimex.sdk.module.buddy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback delivering the app users found among phone numbers, or that none was found.
 */
public interface ArrayResultListener extends IInterface {
    /**
     * The two arrays travel independently. Either one may arrive null, and their lengths are not
     * checked against each other.
     */
    void onResult(int[] uids, String[] phones) throws RemoteException;

    void onComplete() throws RemoteException;

    abstract class Stub extends Binder implements ArrayResultListener {
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.buddy.ArrayResultListener";
        /**
         * The codes must match on both sides of the binder.
         */
        static final int TRANSACTION_onResult = 1;
        static final int TRANSACTION_onComplete = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In-process binders return the object itself, remote ones a Proxy, and null returns null.
         */
        public static ArrayResultListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ArrayResultListener) {
                return (ArrayResultListener) iin;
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
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read order must mirror Proxy.onResult: the uid array first, then the phone
                    // array.
                    int[] _uids = data.createIntArray();
                    String[] _phones = data.createStringArray();
                    onResult(_uids, _phones);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    onComplete();
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ArrayResultListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onResult(int[] uids, String[] phones) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeIntArray(uids);
                    _data.writeStringArray(phones);
                    // A synchronous call. The caller waits until the remote onResult has run.
                    mRemote.transact(TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Released in finally, so an exception from transact does not leak the
                    // parcels.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_onComplete, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
