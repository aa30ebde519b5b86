/*
 * Background task, posted by ProfileHelper.scheduleCompleteRateCheck, that refreshes relationship
 * data when the last update is more than a day old. It then requests the completion rate unless
 * the "all" flag is already set. The answer arrives in CompleteRateCallback.
 */
package com.yy.iheima.util;

import android.content.Context;

import com.yy.iheima.MyApplication;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.relationship.RelationshipPrefs;
import com.yy.sdk.outlet.RelationshipOutlet;

final class CompleteRateChecker implements Runnable {

    CompleteRateChecker() {
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // 24*60*60*1000 is 86,400,000 ms, one day. If the service is unbound, the stack trace is
        // printed and the rate check below still runs.
        if ((now - RelationshipOutlet.getLastUpdateTime()) > 24 * 60 * 60 * 1000L) {
            try {
                RelationshipOutlet.update();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }

        Context context = MyApplication.getAppContext();
        if (!RelationshipPrefs.isFlagSet(context, "all")) {

            long lastTime = RelationshipPrefs.getLong(context, "key_complete_rate_time_span");
            // The threshold is 2400 ms, because both values come from millisecond clocks.
            if (now - lastTime > 2400) {
                try {
                    RelationshipOutlet.getCompleteRate(0, new CompleteRateCallback(this));
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
