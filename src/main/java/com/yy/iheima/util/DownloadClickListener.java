/*
 * Handles clicks in the single-button dialog for a forced download. The positive button asks
 * AppUpdateManager to download the given version or patch, and opens UpdateProgressActivity only
 * if the download started. Every click ends by dismissing the owner's shared dialog.
 */
package com.yy.iheima.util;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.settings.update.AppUpdateManager;
import com.yy.iheima.settings.update.UpdateProgressActivity;
import com.yy.sdk.config.AppVersion;
import com.yy.yymeet.R;

class DownloadClickListener implements View.OnClickListener {
	final VersionChecker owner;
	final AppUpdateManager updateManager;
	final AppVersion version;
	final AppVersion.PatchInfo patchInfo;

	DownloadClickListener(VersionChecker versionChecker,
			AppUpdateManager manager, AppVersion appVersion, AppVersion.PatchInfo info) {
		this.owner = versionChecker;
		this.updateManager = manager;
		this.version = appVersion;
		this.patchInfo = info;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_positive) {
			// A false result means no download began, so no progress screen is opened.
			if (updateManager.startDownload(version, patchInfo)) {
				Intent download_progress = new Intent(owner.context,
						UpdateProgressActivity.class);
				owner.context.startActivity(download_progress);
			}
		}
		owner.dialog.dismiss();
	}
}
