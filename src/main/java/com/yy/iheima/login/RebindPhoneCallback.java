package com.yy.iheima.login;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.module.app.TelephoneUpdateCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The check of the rebind pin of the SMS pin screen: once the account moved to the new number,
 * it logs in again with it; a failure is shown, and a wrong pin (524) lets the user ask again.
 */
class RebindPhoneCallback implements TelephoneUpdateCallback {
    final LoginBySmsActivity activity;
    final long phone;
    final String pin;

    RebindPhoneCallback(LoginBySmsActivity activity, long phone, String pin) {
        this.activity = activity;
        this.phone = phone;
        this.pin = pin;
    }

    @Override
    public void onUpdateSuccess() throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "rebind phone success " + phone);
        // Progress stays on while the log-in with the new number follows, using the pin just
        // checked.
        activity.bindPhoneWithPin(activity.phone, pin);
    }

    @Override
    public void onUpdateFailed(int reason, int userFee) throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "rebind phone failed " + reason);
        activity.hideProgress();
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_SHORT).show();
        // Only 524 re-enables resend; after other failures the countdown keeps running.
        if (reason == 524) {
            activity.cancelCountdown();
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText(activity.getString(R.string.verify_resend));
        }
    }
}
