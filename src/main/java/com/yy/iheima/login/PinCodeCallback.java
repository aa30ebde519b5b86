/*
 * Handles the server reply to a request for a recovery pin code. On success it stores the SMS
 * template that later pin checks compare against. When a pin reporter exists, it also passes the
 * reporter the second value, logged as c_code, and marks the request. Error 522 only shows a
 * pin-already-sent toast. Any other error shows the mapped message, stops the countdown and
 * re-enables the resend button.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.yymeet.R;

class PinCodeCallback implements PhoneBindCallback {
    final ForgetPasswordActivity activity;

    PinCodeCallback(ForgetPasswordActivity forgetPasswordActivity) {
        this.activity = forgetPasswordActivity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onPinSent(String pinSmsFormat, int verifyExpired) throws RemoteException {
        BaseLogger.info(ForgetPasswordActivity.TAG, "get pin code success, SMS template:" + pinSmsFormat + ", c_code:" + verifyExpired);
        activity.pinSmsFormat = pinSmsFormat;
        // Reporter updates are skipped when no reporter is set; the template above is stored
        // either way.
        if (activity.pinReporter != null) {
            activity.pinReporter.setCCode(verifyExpired);
            activity.pinReporter.onPinRequested();
        }
    }

    @Override
    public void onPinFailed(int errorCode) throws RemoteException {
        BaseLogger.info(ForgetPasswordActivity.TAG, "get pin code failed " + errorCode);
        // For 522 the countdown keeps running and resend stays as it was, since a pin is already
        // on its way.
        if (errorCode != 522) {
            // enable the resend button
            Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, errorCode), Toast.LENGTH_LONG).show();
            activity.stopCountdown();
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText(activity.getString(R.string.verify_resend));
        } else {
            Toast.makeText(activity, activity.getString(R.string.pin_already_sent, activity.phoneNumber), Toast.LENGTH_LONG).show();
        }
    }
}
