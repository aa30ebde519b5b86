/*
 * Handles the verification of a purchase order. Hides loading, works out the days of VIP left,
 * and, when retryOnFail is set, cancels the order on any code other than 1 or 6. Results for an
 * order other than the activity's current one stop after that. For the current order: codes 1 and
 * 6 run the success path, code 13 flags a timeout and keeps the order, and other codes clear the
 * order and charge info.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnVerifyPurchaseResult;

class VerifyPurchaseCallback2 implements OnVerifyPurchaseResult {

    final VIPBuyActivity activity;
    final boolean retryOnFail;
    final String orderId;

    VerifyPurchaseCallback2(VIPBuyActivity activity, boolean retryOnFail, String orderId) {
        this.activity = activity;
        this.retryOnFail = retryOnFail;
        this.orderId = orderId;
    }

    @Override
    public void onResult(int resultCode, String orderId, int isVIP, int expireDate, int friendUid,
                         int vipFreeDays) throws RemoteException {
        activity.hideLoading();
        // Gives -1 when both isVIP and expireDate are 0; otherwise whole days between the expiry
        // and now in seconds. For example, expiry 3 days 5 hours ahead gives 3, since the integer
        // division drops the partial day.
        int dayRemain = isVIP == 0 && expireDate == 0
                ? -1 : (expireDate - ((int) (System.currentTimeMillis() / 1000))) / (24 * 60 * 60);
        BaseLogger.info(VIPBuyActivity.TAG,
                "onVerifyPurchase2 result_code=" + resultCode + "; order_id=" + orderId
                        + "; expireDate" + dayRemain + "; friendUid" + friendUid +
                        "; vipFreeTime" + vipFreeDays);

        // The cancel runs before the stale-order check, so a failed order is cancelled even when
        // its result is ignored.
        if (retryOnFail && resultCode != 1
                && resultCode != 6) {
            activity.cancelOrder(this.orderId);
        }
        // Compares the id captured at construction with the activity's current order, not the
        // orderId parameter.
        if (!TextUtils.equals(this.orderId, activity.orderId)) {
            BaseLogger.error(VIPBuyActivity.TAG, "onVerifyPurchase2 return orderId=" + this.orderId
                    + "; mOrderId=" + activity.orderId);
            return;
        }
        if (resultCode == 1
                || resultCode == 6) {
            activity.handleVerifySuccess(dayRemain, vipFreeDays);
            HiidoSDK.getInstance().reportEvent(HiidoConfig.PAY_HIIDO_APPID, "VipPurchaseSucceed");
        } else if (resultCode == 13) {
            activity.verifyTimeout = true;
            BaseLogger.error(VIPBuyActivity.TAG, "verifyPurchase TIMEOUT");
            // The toast is posted only while the activity can still show it.
            if (!activity.isActivityInvalid()) {
                activity.runOnUiThread(new ConnectTimeoutToast(this));
            }
            // the orderId is not cleared on timeout
        } else {
            activity.orderId = null;
            activity.chargeInfo = null;
            BaseLogger.error(VIPBuyActivity.TAG, "verifyPurchase2 resultCode=" + resultCode);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
