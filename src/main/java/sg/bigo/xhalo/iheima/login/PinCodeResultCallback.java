/*
 * Used by the device-verification screen. Success stores the returned SMS template on the activity
 * for later matching; failure shows a toast whose text depends on the code.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;

/**
 * Listener for receiving the results of the pin code request.
 */
class PinCodeResultCallback implements ResultListenerEx {
    final VerifyDeviceActivity activity;

    PinCodeResultCallback(VerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResultWithInfo(String result, int code) throws RemoteException {
        LevelLogUtil.info(VerifyDeviceActivity.TAG, "get pin code success, SMS template:" + result + ", c_code:" + code);
        // The country code is only logged here, not stored.
        activity.pinTemplate = result;
    }

    @Override
    public void onResultCode(int errCode) throws RemoteException {
        LevelLogUtil.info(VerifyDeviceActivity.TAG, "get pin code failed " + errCode);

        // Code 522 only shows the already-sent message with the phone number. Every other code
        // shows the mapped error and resets the pin state.
        if (errCode != 522) {
            Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, errCode),
                           Toast.LENGTH_LONG).show();
            activity.resetPinState();
        } else {
            Toast.makeText(activity, activity.getString(R.string.xhalo_pin_already_sent,
                                                        activity.phoneNumber), Toast.LENGTH_LONG).show();
        }
    }
}
