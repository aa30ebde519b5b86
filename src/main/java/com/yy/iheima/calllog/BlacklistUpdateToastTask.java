/*
 * UI task that shows the short blacklist-update failure toast on the activity reached through the
 * owning callback's SyncBlacklistDialogAction.
 */
package com.yy.iheima.calllog;

import android.widget.Toast;

import com.yy.yymeet.R;

class BlacklistUpdateToastTask implements Runnable {
	final BlacklistServiceCallback owner;

	BlacklistUpdateToastTask(BlacklistServiceCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Toast.makeText(owner.owner.activity, R.string.setting_privacy_blacklist_update_failure, Toast.LENGTH_SHORT).show();
	}
}
