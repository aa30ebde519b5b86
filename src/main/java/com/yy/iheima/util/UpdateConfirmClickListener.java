/*
 * Handles the install prompt: the positive button installs the already downloaded APK at
 * AppUpdateManager's reported path, and any click, including the negative button, dismisses the
 * owner's shared dialog.
 */
package com.yy.iheima.util;

import android.view.View;

import com.yy.iheima.settings.update.AppUpdateManager;
import com.yy.yymeet.R;

class UpdateConfirmClickListener implements View.OnClickListener {
	final VersionChecker owner;
	final AppUpdateManager updateManager;

	UpdateConfirmClickListener(VersionChecker versionChecker, AppUpdateManager manager) {
		this.owner = versionChecker;
		this.updateManager = manager;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_positive) {
			SystemUtils.installApk(owner.context, updateManager.getApkPath());
		}
		owner.dialog.dismiss();
	}
}
