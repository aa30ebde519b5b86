/*
 * Runs handleFollowVersions for the server follow list off the callback thread; if the service is
 * unbound, the sync throttle is set back as on other failures so the next check retries.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.text.format.DateUtils;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class FollowSyncTask
	implements Runnable {
	final FollowSyncCallback owner;
	final List followers;

	FollowSyncTask(FollowSyncCallback owner, List followers) {
		this.owner = owner;
		this.followers = followers;
	}

	@Override
	public void run() {
		try {
			owner.puller.handleFollowVersions(followers);
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			FollowUserInfoPuller.lastSyncTime = System.currentTimeMillis()
				- 15 * DateUtils.MINUTE_IN_MILLIS;
		}
	}
}
