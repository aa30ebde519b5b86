package com.yy.iheima.login;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.CallTextUtil;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.lbs.PinCallback;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The answer to a pin request of the SMS pin screen, for signing up (an SMS template) and for
 * rebinding the phone (the phone and code): a failure stops the countdown so the user can ask
 * again at once, except when a pin was sent already (522).
 */
class ResendRegisterPinCallback implements PhoneBindCallback, PinCallback {
    final LoginBySmsActivity activity;

    ResendRegisterPinCallback(LoginBySmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPinCodeSuccess(String smsTemplate, int cCode) throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "get pin code success, SMS template:" + smsTemplate + ", c_code:" + cCode);
    }

    @Override
    public void onPinSuccess(long phone, String pinCode) throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "get rebind pin code success: telNo = " + phone);
    }

    @Override
    public void onFailed(int reason) throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "get pin code failed " + reason);
        // The answer may come after the screen began closing; then no toast is shown and the
        // button is left alone.
        if (activity.isFinishing()) {
            return;
        }
        // 522 means a pin was already sent: the user is told which number it went to, and the
        // countdown keeps running so no second pin is asked for at once.
        if (reason == 522) {
            Toast.makeText(activity, activity.getString(R.string.pin_already_sent,
                    PhoneNumUtil.formatPhoneNumber(activity.phone, activity.countryCode)), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();
        // The countdown is stopped before the button is enabled and its text reset, so the user
        // can ask again straight away.
        activity.cancelCountdown();
        activity.resendButton.setEnabled(true);
        activity.resendButton.setText(activity.getString(R.string.verify_resend));
    }

    @Override
    public void onPinFailed(int reason) throws RemoteException {
        // Every failure callback of both interfaces ends in onFailed, so all of them behave the
        // same.
        onFailed(reason);
    }

    @Override
    public void onFailure(int reason) throws RemoteException {
        onFailed(reason);
    }

    @Override
    public void onError(int reason) throws RemoteException {
        onFailed(reason);
    }

    @Override
    public android.os.IBinder asBinder() {
        return null;
    }
}
