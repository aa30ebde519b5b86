/*
 * Callback for the pin-code broadcast request. Success is only logged. A failure either shows an
 * "already sent" notice, stays silent, or shows the error message and may end the resend
 * countdown, depending on the error code.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.auth.IIdCallback;

class PinBroadcastCallback implements IIdCallback {
    final SignupSmsVerifyUserInfoSecondActivity activity;

    PinBroadcastCallback(SignupSmsVerifyUserInfoSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess(long phoneNumber, String verifyCode) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "The phone broadcast the pincode success: telNo = " + phoneNumber);
    }

    @Override
    public void onFailed(int errorCode) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "The phone broadcast the pincode failed " + errorCode);
        // Codes 522 and 409 don't show the generic error and leave the countdown running; only 522
        // shows the "already sent" toast with the formatted number.
        if (errorCode == 522 || errorCode == 409) {
            if (errorCode == 522) {
                Toast.makeText(this.activity, this.activity.getString(R.string.xhalo_pin_already_sent, new Object[]{PhoneNumUtil.formatPhoneNo(this.activity.phoneNumber, this.activity.countryCode)}), Toast.LENGTH_LONG).show();
            }
            return;
        }
        Toast.makeText(this.activity, CallUiUtil.getErrorMessage(this.activity, errorCode), Toast.LENGTH_LONG).show();
        // For every other code except 453, the countdown stops and the resend button becomes
        // usable again; with 453, only the toast appears and the countdown keeps running.
        if (errorCode != 453) {
            this.activity.stopCountdown();
            this.activity.resendButton.setEnabled(true);
            this.activity.resendButton.setText(this.activity.getString(R.string.xhalo_verify_resend));
        }
    }
}
