/*
 * Broadcast receiver owned by ShareToGainChargeActivity. It is registered in onCreate and
 * unregistered in onDestroy. It refreshes the minutes view when the charge-refresh action arrives.
 */
package com.yy.iheima.settings.dialbackfee;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.util.BaseLogger;

class ChargeRefreshReceiver extends BroadcastReceiver {
    final ShareToGainChargeActivity activity;

    ChargeRefreshReceiver(ShareToGainChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context cxt, Intent intent) {
        String action = intent.getAction();
        BaseLogger.debug(ShareToGainChargeActivity.TAG, "mDialbackChargeRefreshReceiver onReceive action=" + action);
        // Only this action triggers work, and any other action is just logged.
        if ("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH".equals(action)) {
            // The refresh is skipped while the service is not ready, because updateGainTime reads
            // the balance from it.
            if (ServiceStatus.isReady()) {
                activity.updateGainTime();
            }
        }
    }
}
