/*
 * Receives the server follow list requested by fullSync and moves its handling onto the daemon
 * handler thread, where FollowSyncTask runs handleFollowVersions. On error it sets the shared
 * last-sync time back by fifteen minutes, so checkFollowSync's throttle no longer blocks the next
 * check.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.DateUtils;

import java.util.List;

import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelatedUserInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class FollowSyncCallback
	implements IGetRelatedUserInfoListener {
	final FollowUserInfoPuller puller;

	FollowSyncCallback(FollowUserInfoPuller puller) {
		this.puller = puller;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onRelatedUserInfoReceived(int timestamp, int regionCode,
		int reserved, List<FollowUserInfo> s, byte noChagne)
		throws RemoteException {
		LevelLogUtil.debug("KKUserInfoPuller",
			"fullSyncFollowUserInfo get version onSuccess size:"
				+ (s == null ? -1 : s.size()));
		// The list may be null; handleFollowVersions then does nothing.
		ThreadHandlers.getDaemonHandler().post(new FollowSyncTask(this, s));
	}

	@Override
	public void onError(int errorCode)
		throws RemoteException {
		LevelLogUtil.warn("KKUserInfoPuller", "fullSyncFollowUserInfo fail:"
			+ errorCode);
		// Example: an error at time T gives lastSyncTime T minus 15 minutes; a check at T sees a
		// gap of exactly 15 minutes, which is not below the limit, so a sync runs.
		FollowUserInfoPuller.lastSyncTime = System.currentTimeMillis()
			- 15 * DateUtils.MINUTE_IN_MILLIS;
	}
}
