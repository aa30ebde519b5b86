/*
 * Receives the result of cancelling a purchase order. Each callback captures the order id it was
 * created for. A result is acted on only if that id still matches the activity's current order, so
 * replies for replaced orders are dropped. On code 1 it clears the activity's pending order and
 * charge info.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnCancelPurchaseOrderResult;

class CancelOrderCallback implements OnCancelPurchaseOrderResult {

    final VIPBuyActivity activity;
    final String orderId;

    CancelOrderCallback(VIPBuyActivity activity, String orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onCancelResult(int resultCode, String orderId) throws RemoteException {
        BaseLogger.info(VIPBuyActivity.TAG, "onCancelPurchaseOrder result_code=" + resultCode + "; order_id=" + orderId);
        // TextUtils.equals treats two nulls as equal, so a callback built with a null id still
        // matches while no order is pending.
        if (!TextUtils.equals(this.orderId, activity.orderId)) {
            BaseLogger.error(VIPBuyActivity.TAG, "onCancelPurchaseOrder return orderId=" + this.orderId + "; mOrderId=" + activity.orderId);
            return;
        }
        if (resultCode == 1) {
            activity.orderId = null;
            activity.chargeInfo = null;
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

}
