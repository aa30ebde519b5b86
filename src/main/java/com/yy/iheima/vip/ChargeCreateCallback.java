package com.yy.iheima.vip;

import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.sdk.module.vip.OrderCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The charge created for the chosen product: result 1 gives the order id and the charge that the
 * payment screen is opened with; anything else shows the payment failure.
 */
class ChargeCreateCallback implements OrderCallback {
    final VIPBuyActivity activity;

    ChargeCreateCallback(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int resCode, final String orderId, final String chargeInfo, String extra) throws RemoteException {
        BaseLogger.info(VIPBuyActivity.TAG, "createCharge res=" + resCode + " orderId=" + orderId);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                if (resCode == 1 && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(chargeInfo)) {
                    activity.orderId = orderId;
                    activity.chargeInfo = chargeInfo;
                    activity.verifyTimeout = false;
                    activity.startActivityForPay();
                } else if (resCode == 13) {
                    Toast.makeText(activity, R.string.vip_connect_timeout, Toast.LENGTH_SHORT).show();
                } else {
                    activity.handlePayResult("fail", null, null);
                }
            }
        });
    }
}
