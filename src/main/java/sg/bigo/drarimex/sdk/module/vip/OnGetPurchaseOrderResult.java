package sg.bigo.drarimex.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of creating a purchase order: the result, the order, its pay channel and fee.
 */
public interface OnGetPurchaseOrderResult extends IInterface {
    void onGetPurchaseOrder(int result, String payOrderId, String payChannel, int fee) throws RemoteException;

    abstract class OnGetPurchaseOrderResultStub extends Binder implements OnGetPurchaseOrderResult {
        /**
         * Must match on the writing and the reading side, since enforceInterface compares it with
         * the token the Proxy writes first.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.vip.OnGetPurchaseOrderResult";
        static final int TRANSACTION_onGetPurchaseOrder = 1;

        public OnGetPurchaseOrderResultStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A local stub is returned directly, so calls skip marshalling. A remote binder is wrapped
         * in a Proxy, and null stays null.
         */
        public static OnGetPurchaseOrderResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnGetPurchaseOrderResult) {
                return (OnGetPurchaseOrderResult) iin;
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
                case TRANSACTION_onGetPurchaseOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    // Four fields in the Proxy's write order: result, order id, pay channel, fee.
                    // A new field must go at the same position on both sides.
                    int _result = data.readInt();
                    String _payOrderId = data.readString();
                    String _payChannel = data.readString();
                    int _fee = data.readInt();
                    onGetPurchaseOrder(_result, _payOrderId, _payChannel, _fee);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnGetPurchaseOrderResult {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onGetPurchaseOrder(int result, String payOrderId, String payChannel, int fee) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeString(payOrderId);
                    _data.writeString(payChannel);
                    _data.writeInt(fee);
                    // A synchronous call. readException rethrows a remote failure, and both
                    // parcels are recycled in finally.
                    mRemote.transact(TRANSACTION_onGetPurchaseOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
