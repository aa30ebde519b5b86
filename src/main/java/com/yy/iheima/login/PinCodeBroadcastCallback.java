/*
 * Receives the outcome of a pin broadcast request and updates the activity. Success is only
 * logged. Failures may show a toast, and for most reasons they stop the countdown and re-enable
 * resending.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.lbs.PinCallback;
import com.yy.yymeet.R;

class PinCodeBroadcastCallback implements PinCallback {
    final SignupSmsVerifyUserInfoActivity activity;

    PinCodeBroadcastCallback(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity) {
        this.activity = signupSmsVerifyUserInfoActivity;
    }

    @Override
    public void onPinBroadcastSuccess(long phoneNum, String pinCode) throws RemoteException {
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "The phone broadcast the pincode success: telNo = " + phoneNum);
    }

    @Override
    public void onPinBroadcastFailed(int reason) throws RemoteException {
        BaseLogger.info(SignupSmsVerifyUserInfoActivity.TAG, "The phone broadcast the pincode failed " + reason);
        // Reasons 522 and 409 skip the generic error path: 522 shows the pin-already-sent message
        // with the formatted number, and 409 shows nothing.
        if (reason == 522 || reason == 409) {
            if (reason == 522) {
                Toast.makeText(this.activity, this.activity.getString(R.string.pin_already_sent, new Object[]{PhoneNumUtil.formatPhoneNumber(this.activity.mPhone, this.activity.mCountryCode)}), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, CallTextUtil.getErrorMessage(this.activity, reason), Toast.LENGTH_LONG).show();
            // For 453, the error toast shows but the countdown keeps running; any other reason
            // cancels it and puts the resend button back to its enabled resend label at once.
            if (reason != 453) {
                this.activity.cancelCountdown();
                this.activity.mResendButton.setEnabled(true);
                this.activity.mResendButton.setText(this.activity.getString(R.string.verify_resend));
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
