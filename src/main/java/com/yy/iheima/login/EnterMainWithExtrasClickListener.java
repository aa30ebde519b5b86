/*
 * Enters the main UI after login. It passes true as the first service flag, checks
 * launchWithTrigger, and opens the main UI with the stored extras bundle.
 */
package com.yy.iheima.login;

import android.os.Bundle;
import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.yymeet.helper.LaunchUtil;

class EnterMainWithExtrasClickListener implements View.OnClickListener {
	final LoginByAllActivity activity;
	final boolean needCheck;
	final Bundle extras;

	EnterMainWithExtrasClickListener(LoginByAllActivity activity,
			boolean needCheck, Bundle extras) {
		this.activity = activity;
		this.needCheck = needCheck;
		this.extras = extras;
	}

	@Override
	public void onClick(View v) {
		ServiceClient.updateForegroundService(
				activity.getApplicationContext(), true, false);

		// With needCheck false, the main UI always starts; otherwise it starts only when
		// launchWithTrigger returns false.
		if (!needCheck || !(LaunchUtil.launchWithTrigger(activity, 0, true))) {
			FragmentTabs.startMainUiAfterLogin(activity, false, extras);
		}
		// Finishes the login activity in every case, whichever screen was opened.
		activity.finish();

	}
}
