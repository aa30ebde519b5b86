/*
 * Completion callback for the batch of followed users whose server version changed. It stores
 * nothing itself: it sets index 0 of the flag array shared with AddedUidsCallback and, when the
 * add side has already set index 1, broadcasts that followed users changed. On failure it sets the
 * sync time back so the next check can retry.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.DateUtils;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserBasicInfoListener;

class UpdatedUidsCallback
	implements KKUserBasicInfoListener {
	final FollowUserInfoPuller outer;
	final boolean[] flags;

	UpdatedUidsCallback(FollowUserInfoPuller outerRef, boolean[] flags) {
		outer = outerRef;
		this.flags = flags;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onBasicInfoReceived(int[] uids, KKUserBasicInfoStruct[] s)
		throws RemoteException {
		LevelLogUtil.info("KKUserInfoPuller",
			"getKKUserBasicInfo done for updatedUids");
		// Set even when the reply is empty; on error it stays false, so the add side's check also
		// sends no broadcast for this sync.
		flags[0] = true;
		if (flags[0] && flags[1]) {
			LevelLogUtil.debug("KKUserInfoPuller",
				"handleFollowVersion notify NOTIFY_KANKAN_FOLLOW_USER_CHANGED");
			outer.context.sendBroadcast(new Intent(
				"sg.bigo.xhalo.weihui.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED"));
		}
	}

	@Override
	public void onBasicInfoError(int errorCode)
		throws RemoteException {
		LevelLogUtil.warn("KKUserInfoPuller",
			"getKKUserBasicInfo fail  for updatedUids");
		FollowUserInfoPuller.lastSyncTime = System.currentTimeMillis()
			- 15 * DateUtils.MINUTE_IN_MILLIS;
	}
}
