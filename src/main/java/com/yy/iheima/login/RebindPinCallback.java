/*
 * Reacts to the service's pin-sending result during a rebind. On failure it shows a toast and may
 * reset the resend controls; on success it only logs the number.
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

class RebindPinCallback implements PinCallback {

	final RebindPhoneBySmsActivity activity;
	
	RebindPinCallback(RebindPhoneBySmsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onPinFailed(int errorCode) throws RemoteException {
		 BaseLogger.info(RebindPhoneBySmsActivity.TAG, "The phone broadcast the pincode failed " + errorCode);
	     // Codes 522 and 409 skip the generic error toast: 522 gets its own "already sent" toast
	     // and 409 shows nothing.
	     if (errorCode != 522 && errorCode != 409) {
	        Toast.makeText(activity, CallTextUtil.getErrorMessage(activity, errorCode), Toast.LENGTH_LONG).show();
	        // For any other code except 453, the countdown stops and the resend button is restored
	        // at once. With 453, the toast shows but the countdown keeps running.
	        if (errorCode != 453) {
	        	activity.cancelCountdown();
	          	activity.resendButton.setEnabled(true);
	          	activity.resendButton.setText(activity.getString(R.string.verify_resend));
	        }
	      } else if (errorCode == 522) {
	        Toast.makeText(activity, activity.getString(R.string.pin_already_sent, PhoneNumUtil.formatPhoneNumber(activity.phoneNumber, activity.countryCode)), Toast.LENGTH_LONG).show();
	      }
	}

	@Override
	public void onPinSuccess(long telNo, String pin) throws RemoteException {
		BaseLogger.info(RebindPhoneBySmsActivity.TAG, "The phone broadcast the pincode success: telNo = " + telNo);
	}
}
