package com.yy.iheima.login;

import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.lbs.PinCheckCallback;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The check of the sign-up pin of the SMS pin screen: a right pin goes on to the profile step with
 * what the server gave for the number; a number that has an account already (409) asks whether
 * to log in or register anew.
 */
class PinVerifyCallback implements PinCheckCallback {
    static final int RES_ALREADY_REGISTERED = 409;

    final LoginBySmsActivity activity;
    final long phone;
    final String pin;

    PinVerifyCallback(LoginBySmsActivity activity, long phone, String pin) {
        this.activity = activity;
        this.phone = phone;
        this.pin = pin;
    }

    @Override
    public void onSuccess(byte[] tempCookie, byte[] tempSalt) throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "pin verified for " + phone);
        activity.hideProgress();
        // Progress is hidden even when the screen is closing; nothing else touches a finishing
        // activity.
        if (activity.isFinishing()) {
            return;
        }
        UserRegisterInfo info = activity.newRegisterInfo(phone, pin, activity.pinAutoFilled);
        info.tempCookie = tempCookie;
        // The temporary cookie serves as the token too.
        info.token = tempCookie;
        info.tempSalt = tempSalt;
        // Cleared after it is copied into the info, so a later pin is not taken as auto-filled.
        activity.pinAutoFilled = false;
        activity.gotoSignupProfile(info);
    }

    @Override
    public void onFailed(int reason, byte[] tempCookie, byte[] tempSalt) throws RemoteException {
        BaseLogger.info(LoginBySmsActivity.TAG, "pin check failed " + reason);
        activity.hideProgress();
        if (activity.isFinishing()) {
            return;
        }
        if (reason == RES_ALREADY_REGISTERED) {
            // Returns before the resend button is reset, so the countdown keeps running while the
            // dialog is up.
            activity.showAlreadyRegisteredDialog(activity.phone, activity.pinAutoFilled, pin.getBytes());
            return;
        }
        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, reason), Toast.LENGTH_LONG).show();
        // Any other failure lets the user ask for a new pin at once.
        activity.cancelCountdown();
        activity.resendButton.setEnabled(true);
        activity.resendButton.setText(activity.getString(R.string.verify_resend));
    }
}
