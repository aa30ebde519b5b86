/*
 * Handles the login that follows a phone rebind. On success it stores the phone as the login IMSI
 * value, opens PhoneBoundActivity marked as rebound and finishes this activity. On failure it
 * resets local state, restarts the service and shows an alert whose button leads to
 * ReloginActivity. It then reports a system or user failure event. The phone given at construction
 * is used only on the success path.
 */
package com.yy.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.PhoneBoundActivity;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.PhoneNumUtil;
import com.yy.iheima.sharepreference.AppPreferences;
import com.yy.sdk.service.ServiceCallback2;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class RebindCookieCallback implements ServiceCallback2 {

	final RebindPhoneBySmsActivity activity;
	final String phone;

	RebindCookieCallback(RebindPhoneBySmsActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onLoginSuccess() throws RemoteException {
		BaseLogger.info(RebindPhoneBySmsActivity.TAG, "regetCookie success");
		
		try {
			// Uses the constructor's phone, converted to a number; an unbound service is printed
			// and ignored.
			ConfigOutlet.setLoginImsi(activity.getApplicationContext(), PhoneNumUtil.phoneToNumber(phone));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}

		activity.dismissProgress();
		Intent intent = new Intent();
		intent.setClass(activity, PhoneBoundActivity.class);
		// The displayed phone comes from the activity's current number and country code, not from
		// the phone field.
		intent.putExtra("extra_phone",
				PhoneNumUtil.formatPhoneNumber(activity.phoneNumber,
						activity.countryCode));
		intent.putExtra("extra_rebound_finished", true);
		// SINGLE_TOP with CLEAR_TOP reuses an existing PhoneBoundActivity in the task and removes
		// the activities above it, instead of stacking a new copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onLoginFailed(int errorCode, String phone) throws RemoteException {
		BaseLogger.info(RebindPhoneBySmsActivity.TAG, "regetCookie failed " + errorCode);
		
		// Failure cleanup: disable the connection display, save running status 3 and clear the
		// stored IMSI. Then start the service and clear contact caches before the alert is shown.
		activity.topbar.setShowConnectionEnabled(false);
		AppPreferences.saveRunningStatus(activity, 3);

		try {
			ConfigOutlet.clearLoginImsi();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		
		ServiceClient.startService(activity.getApplicationContext());
		activity.clearContactCaches();
		activity.dismissProgress();
		// The listener holds this callback so it can reach the activity when the user chooses to
		// log in again.
		activity.showCommonAlert(
				0,
				R.string.setting_phone_rebind_reget_cookie_failed,
				new ReloginClickListener(this));
        // Code 13 with a network available is a system failure plus a network-statistics
        // broadcast. Any other case records the code as a user failure.
        if (errorCode == 13
                && FileUtil2.isNetworkAvailable(activity)) {
            Property property = new Property();
            property.putString("LoginFail",
                    "RebindPhoneBySmsActivity:loginWithPinCode");
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                    "LoginFailSystem", null, property);

            Intent i = new Intent("com.yy.yymeet.action.REPORT_NETWORK_STATISTIC");
            i.putExtra("EXTRA", "RebindPhoneBySmsActivity:loginWithPinCode");
            activity.sendBroadcast(i);
        } else {
            Property property = new Property();
            property.putString(
                    "LoginFail",
                    "RebindPhoneBySmsActivity:loginWithPinCode:" + errorCode);
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId,
                    "LoginFailUser", null, property);
        }
	}

}
