/*
 * Calls the fragment's fetchRoomList once an hour or more has passed since the stored last fetch
 * time, storing the current time first.
 */
package com.yy.iheima.calllog;

import com.yy.iheima.MyApplication;
import com.yy.iheima.sharepreference.AppPreferences;

class RefreshIntervalCheckTask implements Runnable {
	final CallLogFragment fragment;

	RefreshIntervalCheckTask(CallLogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Any exception from the preferences or the fetch is caught and printed, so the task never
		// throws to whatever runs it.
		try {
			long currentTime = System.currentTimeMillis();
			long lastFetchTime = AppPreferences.getLastFetchTime(MyApplication.getContext());
			// at least one hour since the stored time
			if (currentTime - lastFetchTime >= 3600000L) {
				AppPreferences.setLastCheckTime(MyApplication.getContext(), currentTime);
				fragment.fetchRoomList();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
