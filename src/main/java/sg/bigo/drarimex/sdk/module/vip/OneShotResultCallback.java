/*
 * Binder callback for cancel-order results. It forwards a result to the wrapped listener, then
 * clears the field so that repeat deliveries do nothing.
 */
package sg.bigo.drarimex.sdk.module.vip;

import android.os.RemoteException;

public class OneShotResultCallback extends OnCancelPurchaseOrderResult.OnCancelPurchaseOrderResultStub {

    private OnCancelPurchaseOrderResult listener;

    public OneShotResultCallback(OnCancelPurchaseOrderResult listener) {
        this.listener = listener;
    }

    @Override
    public void onCancelPurchaseOrder(int result, String payOrderId) throws RemoteException {
        if (listener != null) {
            listener.onCancelPurchaseOrder(result, payOrderId);
            listener = null;
        }
    }
}
