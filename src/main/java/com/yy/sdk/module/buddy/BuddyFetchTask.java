/*
 * One fetch pass: stamps the manager's lastFetchTime with uptime, then asks requester for the user
 * list with a BuddyListCallback that reports back to the same manager.
 */
package com.yy.sdk.module.buddy;

import android.os.SystemClock;

import com.yy.sdk.util.BaseLogger;

class BuddyFetchTask implements Runnable {

	final BuddyListManager owner;
	
	BuddyFetchTask(BuddyListManager blm) { owner = blm; }
	
	@Override
	public void run() {
		if (BaseLogger.debuggable)		BaseLogger.info(TAG, "BuddyListMgr#fetching buddy list begin....");
		owner.lastFetchTime.set(SystemClock.uptimeMillis());
		owner.requester.fetchUserList(new BuddyListCallback(this));
	}	
	
	private static final String TAG = "yymeet-contact";
}
