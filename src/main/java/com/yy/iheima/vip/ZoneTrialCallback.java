/*
 * Handles the VIP trial query for the zone screen. On resCode 0 it sets the dialback mode from
 * trialNum, saves the exchangeable count and the tip message, and then posts EmptyRunnable to the
 * UI thread; other codes are only logged.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.OnQueryVipTrialResult;
import com.yy.sdk.outlet.DialbackOutlet;

class ZoneTrialCallback implements OnQueryVipTrialResult {
    final VIPZoneActivity activity;

    ZoneTrialCallback(VIPZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resCode, int trialNum, int exchangeableTrialNum, String message) throws RemoteException {
        BaseLogger.debug(VIPZoneActivity.TAG, "onQueryVipTrialResult resCode=" + resCode + "; trialNum=" + trialNum + "; exchangeableTrialNum=" + exchangeableTrialNum + "; tips=" + message);
        if (resCode == 0) {
            try {
                // If the service is unbound, the error is printed and the preferences below are
                // still written.
                DialbackOutlet.setDialbackMode(trialNum);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            AppPreferences.setExchangeableTrialNum(this.activity, exchangeableTrialNum);
            AppPreferences.setVipTrialTips(this.activity, message);
            // The posted runnable does nothing, so this callback changes no views.
            this.activity.runOnUiThread(new EmptyRunnable(this));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
