/*
 * Starts an app update check from FragmentTabs when no check is running, no update is downloading,
 * and the last recorded check time allows it.
 */
package com.yy.iheima;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.iheima.settings.update.AppUpdateManager;

class UpdateCheckTask implements Runnable {
	final FragmentTabs tabs;
	
	UpdateCheckTask(FragmentTabs tt){
		tabs = tt;
	}
	
	@Override
	public void run() {
		if (!tabs.isCheckingUpdate() && !AppUpdateManager.getInstance(tabs).isDownloading()) {
			SharedPreferences sharePref = tabs.getSharedPreferences(
					"CLIENT_VERSION_CHRECK", Context.MODE_PRIVATE);
			long lastCheck = sharePref.getLong("CLIENT_CHECK_MILLIS", 0L);
			// Twelve hours is 43,200,000 ms; a stored 0 means no check was ever recorded, and a
			// stored time later than now gives a negative delta, so no check runs.
			long delta = System.currentTimeMillis() - lastCheck;
			// check once every twelve hours
			if (lastCheck == 0L || delta >= 12 * 3600 * 1000L) {
				tabs.startUpdateCheck();
			}

		}
	}
}
