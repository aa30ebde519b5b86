package sg.bigo.drarimex.sdk.module.vip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback of a purchase order's result query: the result and the order.
 */
public interface OnCancelPurchaseOrderResult extends IInterface {
    void onCancelPurchaseOrder(int result, String payOrderId) throws RemoteException;

    abstract class OnCancelPurchaseOrderResultStub extends Binder implements OnCancelPurchaseOrderResult {
        /**
         * The interface token shared by stub and proxy. Changing it on one side only makes
         * enforceInterface reject every call.
         */
        private static final String DESCRIPTOR = "sg.bigo.drarimex.sdk.module.vip.OnCancelPurchaseOrderResult";
        static final int TRANSACTION_onCancelPurchaseOrder = 1;

        public OnCancelPurchaseOrderResultStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local stub is returned as it is, and a remote binder gets a
         * Proxy.
         */
        public static OnCancelPurchaseOrderResult asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof OnCancelPurchaseOrderResult) {
                return (OnCancelPurchaseOrderResult) iin;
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
                case TRANSACTION_onCancelPurchaseOrder: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read in the Proxy's write order: the result, then the order id, which may
                    // come back null.
                    int _result = data.readInt();
                    String _payOrderId = data.readString();
                    onCancelPurchaseOrder(_result, _payOrderId);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements OnCancelPurchaseOrderResult {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onCancelPurchaseOrder(int result, String payOrderId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(result);
                    _data.writeString(payOrderId);
                    // Blocks until the remote side returns. readException surfaces its failure,
                    // and the parcels are recycled in finally even then.
                    mRemote.transact(TRANSACTION_onCancelPurchaseOrder, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
