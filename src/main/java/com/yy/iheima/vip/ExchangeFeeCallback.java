package com.yy.iheima.vip;

import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.yy.sdk.service.ServiceCallback;
import com.yy.yymeet.R;

/**
 * The answer to exchanging the donated call time: on success (the trial value) the balance on
 * screen is read again; a refusal or no answer (13) is told to the user.
 */
class ExchangeFeeCallback implements ServiceCallback {
    final VIPTrialExchangeFeeActivity activity;

    ExchangeFeeCallback(VIPTrialExchangeFeeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final int trialValue) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The answer may arrive after the screen has closed, and then nothing is shown.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                Log.v("VIPTrialExchangeFee", "exchange fee ok, trial value " + trialValue);
                activity.hideProgress();
                Toast.makeText(activity, R.string.activation_code_success, Toast.LENGTH_SHORT).show();
                // The balance is read again rather than worked out from trialValue.
                activity.updateFeeViews();
            }
        });
    }

    @Override
    public void onError(final int reason) throws RemoteException {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                Log.w("VIPTrialExchangeFee", "exchange fee failed " + reason);
                activity.hideProgress();
                // Reason 13 means no answer in time and gets the timeout text. Every other reason
                // gets the general failure text.
                Toast.makeText(activity, reason == 13 ? R.string.qr_red_packet_getting_time_out
                        : R.string.error_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
