/*
 * Receives the basic-info reply for uids that the server lists as followed but the local table
 * lacks. It pairs each returned record with a relation code taken from the server's follow entry
 * and hands both to a task on the database handler thread. On failure it sets the shared last-sync
 * time back by the fifteen-minute throttle window, so the next check can sync again.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.IBinder;
import android.os.RemoteException;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.KKUserBasicInfoListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

class AddedUidsCallback
	implements KKUserBasicInfoListener {
	final FollowUserInfoPuller outer;
	/**
	 * Server follow entries keyed by uid, built in handleFollowVersions for the added uids only.
	 */
	final HashMap infoMap;
	/**
	 * Completion flags shared with UpdatedUidsCallback; index 1 belongs to this add batch and is
	 * set by AddedUidsNotifyTask after saving.
	 */
	final boolean[] flags;

	AddedUidsCallback(FollowUserInfoPuller owner, HashMap map, boolean[] flag) {
		outer = owner;
		infoMap = map;
		flags = flag;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onBasicInfoReceived(int[] uids, KKUserBasicInfoStruct[] s)
		throws RemoteException {
		LevelLogUtil.info("KKUserInfoPuller",
			"getKKUserBasicInfo done for addedUids");
		ArrayList<KKUserBasicInfoStruct> infoList =
			new ArrayList<KKUserBasicInfoStruct>();
		Map relationMap = new HashMap();
		for (KKUserBasicInfoStruct v : s) {
			FollowUserInfo ret = (FollowUserInfo) infoMap.get(v.uid);
			if (ret != null) {
				// Relation 1 or 0 from the server is stored as 0, the value
				// queryLocalFollowVersions reads as followed; any other value becomes -1, the
				// value batchRemoveFollow writes.
				int relation = ret.relation == 1 || ret.relation == 0
					? 0
					: -1;
				relationMap.put(v.uid, relation);
			}
			// Records are saved even without a server entry; they just get no relation in the map.
			infoList.add(v);
		}

		// The database write runs on the DB handler rather than on this callback's thread.
		ThreadHandlers.getDbHandler().post(
			new AddedUidsNotifyTask(this, infoList, relationMap));
	}

	@Override
	public void onBasicInfoError(int errorCode)
		throws RemoteException {
		LevelLogUtil.warn("KKUserInfoPuller",
			"getKKUserBasicInfo fail for addedUids");
		FollowUserInfoPuller.lastSyncTime = System.currentTimeMillis()
			- 15 * DateUtils.MINUTE_IN_MILLIS;
	}
}
