/*
 * Handles the optional-update dialog, where one listener serves both buttons and branches on the
 * view id. "Update now" starts a background download and shows a toast if it began; "later" stores
 * the current time under CLIENT_CHECK_MILLIS in the preferences VersionChecker passed in. Either
 * way the shared dialog is dismissed.
 */
package com.yy.iheima.util;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.yy.iheima.settings.update.AppUpdateManager;
import com.yy.sdk.config.AppVersion;
import com.yy.yymeet.R;

class UpdateLaterClickListener implements View.OnClickListener {
	final VersionChecker owner;
	final AppUpdateManager updateManager;
	final AppVersion version;
	final AppVersion.PatchInfo patchInfo;
	final SharedPreferences preferences;

	UpdateLaterClickListener(VersionChecker versionChecker,
			AppUpdateManager manager, AppVersion appVersion, AppVersion.PatchInfo info, SharedPreferences prefs) {
		this.owner = versionChecker;
		this.updateManager = manager;
		this.version = appVersion;
		this.patchInfo = info;
		this.preferences = prefs;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_positive) {
			if (updateManager.startDownload(version, patchInfo)) {
				Toast.makeText(owner.context, R.string.download_on_back,
						Toast.LENGTH_LONG).show();
			}
		}
		if (v.getId() == R.id.btn_negative) {
			// update the time stamp
			long current_check_time = System.currentTimeMillis();
			// commit writes synchronously, so the stamp is stored before the dialog closes.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putLong("CLIENT_CHECK_MILLIS", current_check_time);
			editor.commit();
		}
		owner.dialog.dismiss();
	}
}
