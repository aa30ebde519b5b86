package sg.bigo.drarimex.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of rating a VIP order: the result code.
 */
public interface RateVipListener extends IInterface {
    void onRateVip(int result) throws RemoteException;

    abstract class RateVipListenerStub extends Binder implements RateVipListener {
        /**
         * The interface token checked by enforceInterface. The proxy and the stub must agree on
         * it.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.vip.RateVipListener";
        static final int TRANSACTION_onRateVip = 1;

        public RateVipListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local stub when in-process, otherwise a Proxy, and null for a null binder.
         */
        public static RateVipListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof RateVipListener) {
                return (RateVipListener) iin;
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
                case TRANSACTION_onRateVip: {
                    data.enforceInterface(DESCRIPTOR);
                    // Only the result int travels. Any further field must be added to this read
                    // and to the Proxy's write alike.
                    int _result = data.readInt();
                    onRateVip(_result);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements RateVipListener {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRateVip(int result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    // Blocks for the reply. readException rethrows a remote failure, and the
                    // parcels are recycled in finally.
                    mRemote.transact(TRANSACTION_onRateVip, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
