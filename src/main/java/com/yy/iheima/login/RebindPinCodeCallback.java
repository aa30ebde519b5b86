/*
 * Handles the service's reply to a rebind pin-code request. On failure it shows a toast and may
 * reset the resend controls. On success it stores the returned SMS template in the activity's
 * pinCode field and restarts the phone bind manager. RebindSmsCallback later passes that stored
 * value to tryFillPinFromSms.
 */
package com.yy.iheima.login;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.service.PhoneBindCallback;
import com.yy.yymeet.R;

class RebindPinCodeCallback implements PhoneBindCallback {

	final RebindPhoneBySmsActivity activity;
	
	RebindPinCodeCallback(RebindPhoneBySmsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onOperationFailed(int errCode) throws RemoteException {
		BaseLogger.info(RebindPhoneBySmsActivity.TAG,"getPinCodeForRebindPhone onOpFailed "+ errCode);
        // 522 only tells the user a pin was already sent, keeping the countdown; 409 is silent.
        // Every other code shows the mapped error and re-enables resending at once.
        if (errCode == 522) {
            Toast.makeText(
                    activity,
                    activity.getString(
                            R.string.pin_already_sent,
                            PhoneNumUtil.formatPhoneNumber(
                                    activity.phoneNumber,
                                    activity.countryCode)),
                    Toast.LENGTH_LONG).show();
        } else if (errCode != 409) {
            Toast.makeText(activity,
                    CallTextUtil.getErrorMessage(activity, errCode),
                    Toast.LENGTH_LONG).show();
            activity.cancelCountdown();
            activity.resendButton.setEnabled(true);
            activity.resendButton.setText(activity.getString(R.string.verify_resend));
        }
	}

	@Override
	public void onOperationSuccess(String SMSTemplate, int opType) throws RemoteException {
		BaseLogger.info(RebindPhoneBySmsActivity.TAG, "getPinCodeForRebindPhone onOpSuccess, SMS template:" + SMSTemplate);
        // It is the SMS template, not a pin, that lands in pinCode.
        activity.pinCode = SMSTemplate;
        // Skipped when phoneBindManager is null; otherwise the state is set to -2 before start is
        // called.
        if (activity.phoneBindManager != null) {
            activity.phoneBindManager.setState(-2);
            activity.phoneBindManager.start();
        }
	}
}
