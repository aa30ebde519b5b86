/*
 * Wraps an order listener as a Binder callback. After it has forwarded the first
 * onGetPurchaseOrder result, it clears the listener field.
 */
package sg.bigo.drarimex.sdk.module.vip;

import android.os.RemoteException;

public class OneShotInfoCallback extends OnGetPurchaseOrderResult.OnGetPurchaseOrderResultStub {

    private OnGetPurchaseOrderResult listener;

    public OneShotInfoCallback(OnGetPurchaseOrderResult listener) {
        this.listener = listener;
    }

    @Override
    public void onGetPurchaseOrder(int result, String payOrderId, String payChannel, int fee) throws RemoteException {
        // A null listener, whether passed in or cleared by an earlier call, makes this a no-op.
        if (listener != null) {
            listener.onGetPurchaseOrder(result, payOrderId, payChannel, fee);
            listener = null;
        }
    }
}
