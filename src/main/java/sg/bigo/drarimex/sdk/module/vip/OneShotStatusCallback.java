/*
 * Relays a purchase verification result, with pay channel and VIP level, to the wrapped listener
 * over Binder. It then nulls the field so later calls are skipped.
 */
package sg.bigo.drarimex.sdk.module.vip;

import android.os.RemoteException;

public class OneShotStatusCallback extends OnVerifyPurchaseResult.OnVerifyPurchaseResultStub {

    private OnVerifyPurchaseResult listener;

    public OneShotStatusCallback(OnVerifyPurchaseResult listener) {
        this.listener = listener;
    }

    @Override
    public void onVerifyPurchaseResult(int result, String payChannel, int vipRichLevel) throws RemoteException {
        if (listener != null) {
            listener.onVerifyPurchaseResult(result, payChannel, vipRichLevel);
            listener = null;
        }
    }
}
