package sg.bigo.drarimex.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of verifying a purchase: the result, its pay channel and the VIP level reached.
 */
public interface OnVerifyPurchaseResult extends IInterface {
    void onVerifyPurchaseResult(int result, String payChannel, int vipRichLevel) throws RemoteException;

    abstract class OnVerifyPurchaseResultStub extends Binder implements OnVerifyPurchaseResult {
        /**
         * The interface token. The proxy writes it first and the stub checks it, so both must use
         * this exact string.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.vip.OnVerifyPurchaseResult";
        static final int TRANSACTION_onVerifyPurchaseResult = 1;

        public OnVerifyPurchaseResultStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in gives null out. A same-process stub is returned as it is. Anything else is
         * wrapped in a Proxy that marshals each call.
         */
        public static OnVerifyPurchaseResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnVerifyPurchaseResult) {
                return (OnVerifyPurchaseResult) iin;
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
                case TRANSACTION_onVerifyPurchaseResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // The order must mirror the Proxy's writes: result, pay channel, VIP level.
                    // Reordering either side alone shifts every value.
                    int _result = data.readInt();
                    String _payChannel = data.readString();
                    int _vipRichLevel = data.readInt();
                    onVerifyPurchaseResult(_result, _payChannel, _vipRichLevel);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnVerifyPurchaseResult {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onVerifyPurchaseResult(int result, String payChannel, int vipRichLevel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeString(payChannel);
                    _data.writeInt(vipRichLevel);
                    // Synchronous, with flag 0. readException rethrows what the remote side
                    // reported, and finally recycles both parcels regardless.
                    mRemote.transact(TRANSACTION_onVerifyPurchaseResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
