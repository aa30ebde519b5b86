/*
 * Receives follow relations for the uids given to updateFollowRelations and, when the map has
 * entries, passes the same uids and the map to refreshUserInfo. A null or empty map and any error
 * are only logged, so nothing is refreshed.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.follows.IGetRelationListener;

class FollowRelationCallback
	implements IGetRelationListener {
	final FollowUserInfoPuller outer;
	/**
	 * Kept from the request because the reply carries only the relation map.
	 */
	final int[] uids;

	FollowRelationCallback(FollowUserInfoPuller owner, int[] uids2) {
		outer = owner;
		uids = uids2;
	}

	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onRelationsReceived(Map map)
		throws RemoteException {
		if (map == null || map.size() == 0) {
			LevelLogUtil.warn("KKUserInfoPuller",
				"updateFollowInfoForUser onSuccess but map is " + map);
		} else {
			outer.refreshUserInfo(uids, map);
		}

	}

	@Override
	public void onError(int errorCode)
		throws RemoteException {
		LevelLogUtil.warn("KKUserInfoPuller",
			"updateFollowInfoForUser getFollowRelation fail " + errorCode);
	}
}
