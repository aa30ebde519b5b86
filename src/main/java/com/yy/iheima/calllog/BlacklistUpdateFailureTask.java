/*
 * UI task that first hides the host activity's progress indicator, then shows a short
 * blacklist-update failure toast on that activity.
 */
package com.yy.iheima.calllog;

import android.widget.Toast;

import com.yy.yymeet.R;

class BlacklistUpdateFailureTask implements Runnable {
	final ServiceCallback host;

	BlacklistUpdateFailureTask(ServiceCallback host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.hideProgress();
		Toast.makeText(host.activity, R.string.setting_privacy_blacklist_update_failure, Toast.LENGTH_SHORT).show();
	}
}
