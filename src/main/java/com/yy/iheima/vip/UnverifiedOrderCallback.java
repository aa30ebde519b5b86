/*
 * Handles the result of re-verifying a stored order outside the buy screen. Unless the friend uid
 * is 0 or equals the current channel value, it returns early; otherwise it saves a day count for
 * the expiry notice, pulls fresh VIP info and reports or logs the result code.
 */
package com.yy.iheima.vip;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnVerifyPurchaseResult;

final class UnverifiedOrderCallback implements OnVerifyPurchaseResult {
    final Context context;

    UnverifiedOrderCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int resultCode, String orderId, int startDate, int expireDate, int friendUid, int vipFreeTime) throws RemoteException {
        // The start date and the current time in seconds are both subtracted from the expire date,
        // and the division gives whole days truncated toward zero; e.g. expire 1000000, start
        // 100000, now 800000 leaves 100000 seconds, which is 1 day.
        int leftdays = (expireDate - startDate) - ((int) (System.currentTimeMillis() / 1000));
        int expireTime = leftdays / 86400;
        BaseLogger.debug(VipUtils.TAG, "checkUnVerifyOrder result_code=" + resultCode + "; order_id=" + orderId + "; expireDate" + expireTime + "; friendUid" + friendUid + "; vipFreeTime" + vipFreeTime);
        // Ignore orders that were paid for another user
        try {
            if (!(ConfigOutlet.getChannel() == friendUid || friendUid == 0)) {
                return;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        AppPreferences.setVipShowExceedTime(this.context, expireTime);
        VipUtils.pullVipInfos(this.context);
        // Codes 1 and 6 count as success and 13 as a timeout.
        if (resultCode == 1 || resultCode == 6) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipPurchaseSucceed");
        } else if (resultCode == 13) {
            BaseLogger.error(VipUtils.TAG, "checkUnVerifyOrder TIMEOUT");
        } else {
            BaseLogger.error(VipUtils.TAG, "checkUnVerifyOrder resultCode=" + resultCode);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
