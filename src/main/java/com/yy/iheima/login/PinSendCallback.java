/*
 * Callback for sending a pin code from the device verification screen. Success only logs the phone
 * number, while failure turns the error code into user feedback and may re-enable the resend
 * button.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.lbs.PinCallback;
import com.yy.yymeet.R;

class PinSendCallback implements PinCallback {
    final CreditVerifyDeviceActivity activity;

    PinSendCallback(CreditVerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void z(long telNo, String pinCode) throws RemoteException {
        BaseLogger.info(CreditVerifyDeviceActivity.TAG, "The phone broadcast the pincode success: telNo = " + telNo);
    }

    @Override
    public void z(int errorCode) throws RemoteException {
        BaseLogger.info(CreditVerifyDeviceActivity.TAG, "The phone broadcast the pincode failed " + errorCode);
        // Codes 522 and 409 skip the generic error toast; 522 shows that a pin was already sent to
        // activity.phoneNumber, and 409 shows nothing.
        if (errorCode == 522 || errorCode == 409) {
            if (errorCode == 522) {
                Toast.makeText(this.activity, this.activity.getString(R.string.pin_already_sent, new Object[]{this.activity.phoneNumber}), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, CallTextUtil.getErrorMessage(this.activity, errorCode), Toast.LENGTH_LONG).show();
            // For other codes except 453, the pin state is reset and the resend button is
            // re-enabled with its resend label; 453 shows the error but leaves the button as it
            // is.
            if (errorCode != 453) {
                this.activity.resetPinState();
                this.activity.resendButton.setEnabled(true);
                this.activity.resendButton.setText(this.activity.getString(R.string.verify_resend));
            }
        }
    }
}
