/*
 * Receives the result of a dialback activation request from the phone-binding screen and, for a
 * logged-in user, shows a reward popup chosen by payFee. onError does nothing, so a failed request
 * shows nothing to the user.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.fee.DailyFeeUi;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.dialback.CallbackActiveResListener;
import com.yy.sdk.proto.billing.AccountBalanceResponse;

class DialbackCallback implements CallbackActiveResListener {

    final PhoneBoundActivity activity;

    DialbackCallback(PhoneBoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResult(int totalFreeTime, int payFee, String json, int ret, int dailyFreeTimePos, int isBasic, int extraFeeRspFlag, int onTimeReturn) throws RemoteException {
        BaseLogger.info("mark", "triggerUserCallBackActive success arg0(" + totalFreeTime + ") arg1(" + payFee + ")json("
                + json + ") pay_fee(" + ret + ")");
        // Results that arrive while logged out are only logged.
        if (BaseActivity.isLoggedIn()) {
            // Only KIND_2 and KIND_3 lead to a popup; any other payFee is ignored.
            if (payFee == AccountBalanceResponse.KIND_2) {
                // The popup is shown unless notify_daily_gain in setting_pref is false; an absent
                // key counts as true.
                if (activity.getSharedPreferences("setting_pref", Context.MODE_PRIVATE)
                        .getBoolean("notify_daily_gain", true)) {
                    // Integer division: 150 gives 2, and anything below 60 gives 0.
                    DailyFeeUi.showDailyGainPopup(activity, totalFreeTime / 60, onTimeReturn);
                }

            } else if (payFee == AccountBalanceResponse.KIND_3) {
                DailyFeeUi.showGainFee(activity, totalFreeTime / 60, 0, null, true);
            }
        }
    }

    @Override
    public void onError(int reason) throws RemoteException {

    }
}
