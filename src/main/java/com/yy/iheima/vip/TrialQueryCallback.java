/*
 * Handles the VIP trial query for VIPTrialActivity. On resCode 0 it saves the exchangeable count
 * and the tip message, queues a state refresh on the activity's handler, and sets the dialback
 * mode from trialNum. It also resets the call-state listener when no minutes remain but codes can
 * still be exchanged. Any other code is only logged.
 */
package com.yy.iheima.vip;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.module.vip.OnQueryVipTrialResult;
import com.yy.sdk.outlet.DialbackOutlet;
import com.yy.sdk.util.SdkLogger;

class TrialQueryCallback implements OnQueryVipTrialResult {
    final VIPTrialActivity activity;

    TrialQueryCallback(VIPTrialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resCode, int trialNum, int exchangeableTrialNum, String message) throws RemoteException {
        SdkLogger.debug(VIPTrialActivity.TAG, "onQueryVipTrialResult resCode(" + resCode + ") trialNum(" + trialNum + ") exchangeableTrialNum(" + exchangeableTrialNum + ")");
        if (resCode == 0) {
            AppPreferences.setExchangeableTrialNum(this.activity, exchangeableTrialNum);
            AppPreferences.setVipTrialTips(this.activity, message);
            // The refresh is queued on the handler, after the preferences above have been written.
            this.activity.handler.post(new TrialRefreshRunnable(this));
            // Stays 0 if the service is unbound, which lets the reset below run whenever
            // exchangeableTrialNum is positive.
            int leftTrialNum = 0;
            try {
                DialbackOutlet.setDialbackMode(trialNum);
                // Uses integer division by 60: 150 gives 2, and anything below 60 gives 0.
                leftTrialNum = DialbackOutlet.getDialbackPort() / 60;
            } catch (YYServiceUnboundException e) {
            }
            // No trial minutes left but codes can still be exchanged: refresh the callback state
            if (exchangeableTrialNum > 0 && leftTrialNum == 0) {
                try {
                    DialbackOutlet.setDialbackCallStateListener(null);
                } catch (YYServiceUnboundException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
