/*
 * Receives the completion-rate result that CompleteRateChecker requests, and publishes it. It
 * stamps the current time, updates the relationship prefs and broadcasts one Intent several times,
 * adding extras between sends. Setting the "all" flag here makes later runs of the checker skip
 * the request altogether.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.sdk.module.relationship.CompleteRateListener;
import com.yy.sdk.module.relationship.RelationshipPrefs;

class CompleteRateCallback implements CompleteRateListener {
    final CompleteRateChecker owner;

    CompleteRateCallback(CompleteRateChecker owner) {
        this.owner = owner;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Failures are ignored: nothing is stored and nothing is broadcast.
     */
    @Override
    public void onFailed(final int errorCode) throws RemoteException {

    }

    @Override
    public void onComplete(final int completeRate, final int oldRate, final int chargeFee)
            throws RemoteException {
        Context context = MyApplication.getAppContext();
        RelationshipPrefs.putLong(context, "key_reward_charge_time_span",
                System.currentTimeMillis());

        // The same Intent object is sent up to three times, and extras added later stay on it. The
        // last send therefore carries the fee and, when the branch below ran, also the rate of -1.
        Intent notify = new Intent("com.yy.yymeet.action.NOTIFY_PERSONAL_INFO_COMPLETE_RATE_CHANGE");
        context.sendBroadcast(notify);
        // Only a drop from an old rate of 1 to a new rate of 0 sets the "all" flag and sends the
        // rate of -1.
        if (completeRate == 0 && oldRate == 1) {
            RelationshipPrefs.setFlag(context, "all");
            notify.putExtra("key_personal_info_complete_rate", -1);
            context.sendBroadcast(notify);
        }

        RelationshipPrefs.putInt(context, "key_all_info_complete_charge_fee", chargeFee, 0);
        notify.putExtra("key_personal_info_complete_rate_add_fee", chargeFee);
        context.sendBroadcast(notify);
        ProfileHelper.rewardClaimed = true;
    }
}
