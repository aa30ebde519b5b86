package com.yy.iheima.settings;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.fee.DailyFeeUi;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.dialback.CallbackActiveResListener;
import com.yy.sdk.proto.billing.AccountBalanceResponse;

/**
 * Shows fee popups after a callback activation succeeds.
 */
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
    public void onResult(int arg0, int payFee, String json, int arg3, int arg4, int arg5, int arg6, int arg7) throws RemoteException {
        BaseLogger.info("mark", "triggerUserCallBackActive success arg0(" + arg0 + ") arg1(" + payFee + ")json("
                + json + ") pay_fee(" + arg3 + ")");
        // Nothing is shown once the user is logged out.
        if (BaseActivity.isLoggedIn()) {
            if (payFee == AccountBalanceResponse.KIND_2) {
                // KIND_2 popups respect the notify_daily_gain preference, which is on by default.
                if (activity.getSharedPreferences("setting_pref", Context.MODE_PRIVATE)
                        .getBoolean("notify_daily_gain", true)) {
                    DailyFeeUi.showDailyGainPopup(activity, arg0 / 60, arg7);
                }

            } else if (payFee == AccountBalanceResponse.KIND_3) {
                DailyFeeUi.showGainFee(activity, arg0 / 60, 0, null, true);
            }
        }
    }

    @Override
    public void onError(int arg0) throws RemoteException {

    }
}
