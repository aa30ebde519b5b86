/*
 * Call-state listener that ShareToGainChargeActivity installs once the service is up. Each charge
 * update makes the activity recompute its remaining-minutes view.
 */
package com.yy.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.dialback.CallStateCallback;

import java.util.Map;

class ChargeRefreshCallback implements CallStateCallback {
    final ShareToGainChargeActivity activity;

    ChargeRefreshCallback(ShareToGainChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onProgress(int progress) throws RemoteException {}

    @Override
    public void onChargeUpdated(int reason, int balanceInCostUnit, int balanceInSeconds, int discountedCostUnit, Map callerReceivable, int channel) throws RemoteException {
        // Updates that arrive after the activity is no longer valid are dropped, so views that are
        // gone are not touched.
        if (!activity.isActivityInvalid()) {
            activity.updateGainTime();
        }
    }

}
