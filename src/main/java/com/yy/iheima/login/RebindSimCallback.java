/*
 * Completes a phone rebind after the service reports the telephone update. On success it updates
 * the contact phone, last-login uid and IMSI, then either marks the auto-filled number active or
 * closes the bind manager's report. It then sends the rebind request with the pin and reports a
 * success event with the device model. On failure it hides progress, shows a toast except for 409,
 * and reacts to 409 and 524 as below.
 */
package com.yy.iheima.login;

import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.sdk.module.app.TelephoneUpdateCallback;
import com.yy.yymeet.R;

class RebindSimCallback implements TelephoneUpdateCallback {
	final RebindPhoneBySmsActivity activity;
	final long uid;
	final String pinCode;

	RebindSimCallback(RebindPhoneBySmsActivity activity, long uid,
			String pinCode) {
		this.activity = activity;
		this.uid = uid;
		this.pinCode = pinCode;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onUpdateSuccess() throws RemoteException {

		// All ConfigOutlet calls share one try, so an unbound service skips the rest of this block
		// but not the rebind request after it.
		try {
			ContactInfoUtils.updatePhone(activity, ConfigOutlet.getChannel(),
					activity.phoneNumber);
			ConfigOutlet.setLastLoginUid(PhoneNumUtil
					.phoneToNumber(activity.phoneNumber));
			ConfigOutlet.setLoginImsi(activity.getApplicationContext(),
					PhoneNumUtil.phoneToNumber(activity.phoneNumber));
			

			// autoFilled is cleared after use, so the next success goes through the bind-manager
			// report path instead.
			if (activity.autoFilled) {
				ConfigOutlet.setCurrentActivePhone(activity.getApplicationContext(), uid);
				activity.autoFilled = false;
			} else {
				// Marks the result, reports, then records the end time and stops the manager, in
				// that order.
				activity.phoneBindManager.putExtra("isReceived", "1");
				activity.phoneBindManager.putExtra("inputType", "2");
				
				activity.phoneBindManager.setResult("0");
				activity.phoneBindManager.report();

				activity.phoneBindManager.recordEndTime();
				activity.phoneBindManager.stop();
			}
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// Sent whether or not the block above completed.
		activity.sendPhoneRebindRequest(activity.phoneNumber, pinCode);

		Property property = new Property();
		property.putString("Model", Build.MODEL);
		HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
				"RebindSimSuccess", null, property);
	}

	@Override
	public void onUpdateFailed(int errorCode, int origUserFee)
			throws RemoteException {
		BaseLogger.info(RebindPhoneBySmsActivity.TAG, "getPinCodeForRebindPhone onOpFailed " + errorCode
				+ " ,origUserFee " + origUserFee);

		activity.dismissProgress();
		if (errorCode != 409) {
			Toast.makeText(activity,
					CallTextUtil.getErrorMessage(activity, errorCode),
					Toast.LENGTH_SHORT).show();
		}
		// 409 gets no toast but still closes the bind report with its error code before the
		// used-number dialog is shown.
		if (errorCode == 409) {
			activity.phoneBindManager.putExtra("isReceived", "1");
			activity.phoneBindManager.putExtra("inputType", "2");

			activity.phoneBindManager.setResult("0");
			activity.phoneBindManager.report();
			activity.phoneBindManager.setErrorCode(errorCode);
			activity.phoneBindManager.recordEndTime();
			activity.phoneBindManager.stop();
		}

		// 524 stops the countdown and re-enables the resend button at once.
		if (errorCode == 524) {
			activity.cancelCountdown();
			activity.resendButton.setEnabled(true);
			activity.resendButton.setText(activity
					.getString(R.string.verify_resend));
		} else if (errorCode == 409) {
			// Integer division, e.g. an origUserFee of 150 passes 2.
			activity.showRebindUsedDialog(origUserFee / 60);
		}
	}
}
