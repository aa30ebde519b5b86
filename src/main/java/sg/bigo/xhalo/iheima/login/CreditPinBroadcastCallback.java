/*
 * Handles the result of asking the phone to broadcast a pin code on the credit verification
 * screen. Success is only logged. On failure, code 522 shows an already-sent message and 409 shows
 * nothing. Every other code shows the mapped error, and unless the code is 453 it also resets the
 * pin state and re-enables the resend label with its resend text.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.auth.IIdCallback;

class CreditPinBroadcastCallback implements IIdCallback {
    final CreditVerifyDeviceActivity activity;

    CreditPinBroadcastCallback(CreditVerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailed(int err_code) throws RemoteException {
        LevelLogUtil.info(CreditVerifyDeviceActivity.TAG, "The phone broadcast the pincode failed " + err_code);
        // Codes 522 and 409 leave the pin state and the resend label as they are.
        if (err_code == 522
                || err_code == 409) {
            if (err_code == 522) {
                Toast.makeText(
                        activity,
                        activity.getString(R.string.xhalo_pin_already_sent,
                                           activity.phoneNumber),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, err_code),
                           Toast.LENGTH_LONG).show();
            // For 453 the error is shown, but the pin state and label stay unchanged.
            if (err_code != 453) {
                activity.resetPinState();
                activity.resendLabel.setEnabled(true);
                activity.resendLabel.setText(activity.getString(R.string.xhalo_verify_resend));
            }
        }
    }

    @Override
    public void onSuccess(long telNo, String pinCode) throws RemoteException {
        LevelLogUtil.info(CreditVerifyDeviceActivity.TAG, "The phone broadcast the pincode success: telNo = " + telNo);
    }
}
