/*
 * Receives the outcome of a pin-code request on the credit verification screen. On success it
 * stores the returned SMS template and, when a stats collector exists, records the country code.
 * On failure, code 522 shows an already-sent message. Any other code shows the mapped error,
 * resets the pin state and re-enables the resend label.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;

class CreditPinResultCallback implements ResultListenerEx {
    final CreditVerifyDeviceActivity activity;

    CreditPinResultCallback(CreditVerifyDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResultWithInfo(String result, int code) throws RemoteException {
        LevelLogUtil.info(CreditVerifyDeviceActivity.TAG, "get pin code success, SMS template:" + result + ", c_code:" + code);
        // The credit pin validator later compares incoming SMS text against this stored template.
        activity.pinTemplate = result;
        if (activity.statsCollector != null) {
            // The country code is set through a static method, so the null check decides only
            // whether it is recorded, not which collector receives it.
            SmsStatsCollector.setCountryCode(code);
        }
    }

    @Override
    public void onResultCode(int errCode) throws RemoteException {
        LevelLogUtil.info(CreditVerifyDeviceActivity.TAG, "get pin code failed " + errCode);

        if (errCode != 522) {
            Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, errCode),
                           Toast.LENGTH_LONG).show();
            activity.resetPinState();
            activity.resendLabel.setEnabled(true);
            activity.resendLabel.setText(activity.getString(R.string.xhalo_verify_resend));
        } else {
            Toast.makeText(activity, activity.getString(R.string.xhalo_pin_already_sent,
                                                        activity.phoneNumber), Toast.LENGTH_LONG).show();
        }
    }
}
