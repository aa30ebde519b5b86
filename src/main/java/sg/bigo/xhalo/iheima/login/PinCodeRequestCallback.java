/*
 * Callback for the pin-code request. On success, it stores the returned SMS template on the
 * activity, where SmsMatchFilter later reads it to recognise the incoming message, and records the
 * tel type and a zero result for SMS stats. On failure, it records the error code and either shows
 * an "already sent" notice or resets the resend button.
 */
package sg.bigo.xhalo.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.SmsStatsCollector;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.service.ResultListenerEx;

class PinCodeRequestCallback implements ResultListenerEx {
    final SignupSmsVerifyUserInfoSecondActivity activity;

    PinCodeRequestCallback(SignupSmsVerifyUserInfoSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onResultWithInfo(String result, int telType) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "get pin code success, SMS template:" + result + ", c_code:" + telType);
        this.activity.smsTemplate = result;
        this.activity.handleSmsTemplate(result);
        // Stats are recorded only while the activity has an smsStats object.
        if (this.activity.smsStats != null) {
            SmsStatsCollector.setTelType(telType);
            SmsStatsCollector.setResultCode(0);
        }
    }

    @Override
    public void onResultCode(int errorCode) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "get pin code failed " + errorCode);
        if (this.activity.smsStats != null) {
            SmsStatsCollector.setResultCode(errorCode);
        }
        // Any code other than 522 is a real failure: the error toast appears, the countdown stops
        // and the user can ask again at once.
        if (errorCode != 522) {
            Toast.makeText(this.activity, CallUiUtil.getErrorMessage(this.activity, errorCode), Toast.LENGTH_LONG).show();
            this.activity.stopCountdown();
            this.activity.resendButton.setEnabled(true);
            this.activity.resendButton.setText(this.activity.getString(R.string.xhalo_verify_resend));
            new Property().putString("SignUpFail", String.valueOf(errorCode));
            return;
        }
        // With 522, only the notice appears and the countdown keeps running.
        Toast.makeText(this.activity, this.activity.getString(R.string.xhalo_pin_already_sent, new Object[]{PhoneNumUtil.formatPhoneNo(this.activity.phoneNumber, this.activity.countryCode)}), Toast.LENGTH_LONG).show();
    }
}
