/*
 * Reacts to the outcome of broadcasting a pin code by phone on the forgot-password screen. Success
 * is only logged. On failure, 522 shows a pin-already-sent toast and 409 shows nothing. Every
 * other code shows the mapped error message, and all of them except 453 also stop the countdown
 * and re-enable the resend button.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.lbs.PinCallback;
import com.yy.yymeet.R;

class PinBroadcastCallback implements PinCallback {
    private final ForgetPasswordActivity activity;
    PinBroadcastCallback(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onPinSendFailed(int errorCode) throws RemoteException {
        BaseLogger.info(ForgetPasswordActivity.TAG, "The phone broadcast the pincode failed " + errorCode);
        // Error 409 enters this branch only so that no message is shown for it.
        if (errorCode == 522 || errorCode == 409) {
            if (errorCode == 522) {
                Toast.makeText(activity, activity.getString(R.string.pin_already_sent, activity.phoneNumber), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, errorCode), Toast.LENGTH_LONG).show();
            // With 453 the countdown keeps running, and the resend button is left as it was.
            if (errorCode != 453) {
                activity.stopCountdown();
                activity.resendButton.setEnabled(true);
                activity.resendButton.setText(activity.getString(R.string.verify_resend));
            }
        }
    }

    @Override
    public void onPinBroadcast(long to, String pinCode) throws RemoteException {
        BaseLogger.info(ForgetPasswordActivity.TAG, "The phone broadcast the pincode success: telNo = " + to);
    }
}
