/*
 * Receives the result of a password login from the service. On success it stores 0 as the login
 * IMSI value, hands the rest to PostLoginRunnable on the UI thread and reports a success event. On
 * failure it hides progress and either opens device verification or shows an alert. It then
 * reports a failure event classed as system or user. The loginType and password given at
 * construction go to the success handler and the verification screen.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class LoginWithPasswordCallback implements ServiceCallback2 {
	final int loginType;
	final String password;
	final LoginByAllActivity activity;
	
	LoginWithPasswordCallback(LoginByAllActivity activity, int loginType, String password){
		this.activity = activity;
		this.loginType = loginType;
		this.password = password;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onLoginSuccess() throws RemoteException {
		Log.i(LoginByAllActivity.TAG, "loginWithPassword success");
		try {
			// An unbound service here is only printed; the success flow still continues.
			ConfigOutlet.setLoginImsi(activity.getApplicationContext(), 0L);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		// The remaining success work touches the UI, so it is posted to the UI thread rather than
		// run on the callback's thread.
		activity.runOnUiThread(new PostLoginRunnable(this));

		HiidoSDK.getInstance()
				.reportEvent(UsagePrefs.eventAppId,
						"LoginSucess", null);
	}

	@Override
	public void onLoginFailed(int errorCode, String phoneNum) throws RemoteException {
		activity.dismissProgress();
		Log.i(LoginByAllActivity.TAG, "login with error " + errorCode);
		// 421: the device has to be verified before logging in
		if (errorCode == 421) {
			if(!TextUtils.isEmpty(phoneNum)){
				// Normalises the number to a leading "+", e.g. "12345" becomes "+12345"; a number
				// already starting with "+" is left as is.
				if(!phoneNum.startsWith("+")){
					phoneNum = "+"+phoneNum;
				}
				
				Intent intent = new Intent(activity, UnreliableDeviceActivity.class);
				intent.putExtra("extra_phone", phoneNum);
				intent.putExtra("extra_password", password);
				activity.startActivity(intent);
				// Returns early, so no failure event is reported when verification is started.
				return;
			} else {
				Log.e(LoginByAllActivity.TAG, "login with need device verify, but phone is null ");
				// Without a phone number, verification cannot start, so an alert is shown and the
				// code falls through to failure reporting.
				activity.showCommonAlert(0, R.string.friend_unbound_phone, null);
			}
		} else {
			// Code 23 gets a fixed message; every other code uses CallTextUtil's mapping.
			if (errorCode == 23) {
				activity.showCommonAlert(0, R.string.user_or_pwd_err, null);
			} else {
				activity.showCommonAlert(0,
						CallTextUtil.getErrorMessage(activity, errorCode), null);
			}
		}
		HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "LoginFail", null);
		// Code 13 with a network available is reported as a system failure and also broadcast for
		// network statistics. Anything else, including 13 while offline, becomes a user failure
		// tagged with the code, e.g. "LoginByAllActivity:loginWithPassword:23".
		if (errorCode == 13
				&& FileUtil2.isNetworkAvailable(activity)) {
			Property property = new Property();
			property.putString("LoginFail",
					"LoginByAllActivity:loginWithPassword");
			HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
					"LoginFailSystem", null, property);

            Intent i = new Intent("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC");
            i.putExtra("EXTRA", "LoginByAllActivity:loginWithPassword");
			activity.sendBroadcast(i);
            
		} else {
			Property property = new Property();
			property.putString(
					"LoginFail",
					"LoginByAllActivity:loginWithPassword:"
							+ errorCode);
			HiidoSDK.getInstance()
					.reportEvent(UsagePrefs.eventAppId,
							"LoginFailUser", null, property);
		}
	}
}
