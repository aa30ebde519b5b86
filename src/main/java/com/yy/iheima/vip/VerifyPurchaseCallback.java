/*
 * Handles the verification result of a purchase started in VIPBuyActivity for the order id
 * captured at creation. When notifyOnFailure is set, any code other than 1 or 6 cancels that order
 * first; the result is then applied only if the activity still holds the same order id, with 1 or
 * 6 passing the day count and free time to handleVerifySuccess.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnVerifyPurchaseResult;

class VerifyPurchaseCallback implements OnVerifyPurchaseResult {
    final VIPBuyActivity activity;
    final boolean notifyOnFailure;
    final String orderId;

    VerifyPurchaseCallback(VIPBuyActivity activity, boolean notifyOnFailure, String orderId) {
        this.activity = activity;
        this.notifyOnFailure = notifyOnFailure;
        this.orderId = orderId;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int resultCode, String orderId, int startDate, int expireDate, int friendUid, int vipFreeTime) throws RemoteException {
        int expireTime;
        // Both dates zero marks that no period was returned, which is passed on as -1 days;
        // otherwise the days left are (expire - now) / 86400 truncated, e.g. an expiry 2 days and
        // 3 hours ahead gives 2.
        if (startDate == 0 && expireDate == 0) {
            expireTime = -1;
        } else {
            expireTime = (expireDate - ((int) (System.currentTimeMillis() / 1000))) / 86400;
        }
        BaseLogger.info(VIPBuyActivity.TAG, "onVerifyPurchase1 result_code=" + resultCode + "; order_id=" + orderId + "; expireDate=" + expireTime + "; friendUid=" + friendUid + "; vipFreeTime" + vipFreeTime);
        if (this.notifyOnFailure && resultCode != 1 && resultCode != 6) {
            // Cancelling happens before the order-id check, so it runs even when the activity has
            // moved on to another order.
            this.activity.cancelOrder(this.orderId);
        }
        // Results for an order other than the current one are ignored
        if (!TextUtils.equals(this.orderId, this.activity.orderId)) {
            BaseLogger.error(VIPBuyActivity.TAG, "onVerifyPurchase1 return orderId=" + this.orderId + "; mOrderId=" + this.activity.orderId);
        } else if (resultCode == 1 || resultCode == 6) {
            this.activity.handleVerifySuccess(expireTime, vipFreeTime);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipPurchaseSucceed");
        } else if (resultCode == 13) {
            BaseLogger.error(VIPBuyActivity.TAG, "verifyPurchase1 TIMEOUT");
        } else {
            BaseLogger.error(VIPBuyActivity.TAG, "verifyPurchase1 resultCode=" + resultCode);
        }
    }
}
