/*
 * Handles the result of asking the phone to broadcast a pin code on the device-verification
 * screen. Success logs and tells the activity the pin was sent. On failure, 522 shows an
 * already-sent message and 409 shows nothing. Code 453 shows only the mapped error, and every
 * other code shows the mapped error and resets the pin state.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.auth.IIdCallback;

class VerifyDevicePinBroadcastCallback implements IIdCallback {
    final VerifyDeviceActivity activity;

    VerifyDevicePinBroadcastCallback(VerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onFailed(int err_code) throws RemoteException {
        LevelLogUtil.info(VerifyDeviceActivity.TAG, "The phone broadcast the pincode failed " + err_code);
        // Neither 522 nor 409 resets the pin state.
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
            if (err_code != 453) {
                activity.resetPinState();
            }
        }
    }

    @Override
    public void onSuccess(long telNo, String pinCode) throws RemoteException {
        LevelLogUtil.info(VerifyDeviceActivity.TAG, "The phone broadcast the pincode success: telNo = " + telNo);
        // Success is the only path in this callback that calls onPinSent.
        activity.onPinSent();
    }
}
