/*
 * Leaves the login screen for the app. It updates the foreground service state and, if needCheck
 * is set, tries LaunchUtil first. It falls back to the main tabs and finishes the activity.
 */
package com.yy.iheima.login;

import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.ipcoutlets.ServiceClient;
import com.yy.yymeet.helper.LaunchUtil;

class EnterMainClickListener implements View.OnClickListener {

	final LoginByAllActivity activity;
	final boolean needCheck;

	EnterMainClickListener(LoginByAllActivity activity, boolean needCheck) {
		this.activity = activity;
		this.needCheck = needCheck;
	}

	@Override
	public void onClick(View v) {
		ServiceClient.updateForegroundService(
				activity.getApplicationContext(), false, false);

		// Short-circuit: with needCheck false, LaunchUtil is never called; with it true,
		// returnToMain runs only when launch returns false.
		if (!needCheck || !(LaunchUtil.launch(activity, 0))) {
			FragmentTabs.returnToMain(activity);
		}
		activity.finish();
	}
}
