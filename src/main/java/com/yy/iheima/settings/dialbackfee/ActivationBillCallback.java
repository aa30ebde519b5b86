/*
 * Listener that ActivationCodeActivity registers after a code is redeemed. On each charge update
 * from the dial-back service, it has the activity re-read the balance into its minutes view.
 */
package com.yy.iheima.settings.dialbackfee;

import android.os.IBinder;
import android.os.RemoteException;

import com.yy.sdk.dialback.CallStateCallback;

import java.util.Map;

/** Refreshes the shown gain charge time when the charge is updated. */
class ActivationBillCallback implements CallStateCallback {
    final ActivationCodeActivity activity;

    ActivationBillCallback(ActivationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onChargeUpdated(int reason, int balanceInCostUnit, int balanceInSeconds, int discountedCostUnit, Map callerReceivable, int channel) throws RemoteException {
        // None of the reported balances or caller data are used here, because updateGainTime
        // fetches its own figure from DialbackOutlet.
        activity.updateGainTime();
    }

    @Override
    public void onProgress(int progress) throws RemoteException {}
}
