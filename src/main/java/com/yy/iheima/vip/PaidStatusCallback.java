package com.yy.iheima.vip;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The server's check of the purchase limit before a new charge: 0 lets the charge be created; any
 * other answer (already bought, limit reached, no answer) keeps the user from paying.
 */
class PaidStatusCallback implements ServiceCallback {
    final VIPBuyActivity activity;

    PaidStatusCallback(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int result) throws RemoteException {
        // The service answers off the main thread, and hiding the progress, creating the charge
        // and showing the toast all touch the activity's UI.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                // Only 0 goes on to create the charge. Every other answer ends here with the
                // not-yet-available toast.
                if (result == 0) {
                    activity.createPayCharge();
                } else {
                    BaseLogger.warn(VIPBuyActivity.TAG, "checkPaidStatus refused:" + result);
                    Toast.makeText(activity, R.string.vip_to_be_expected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onFailed(final int reason) throws RemoteException {
        // A failed check never creates a charge. It only ends the progress and tells of a timeout.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgress();
                BaseLogger.warn(VIPBuyActivity.TAG, "checkPaidStatus failed:" + reason);
                Toast.makeText(activity, R.string.vip_connect_timeout, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
