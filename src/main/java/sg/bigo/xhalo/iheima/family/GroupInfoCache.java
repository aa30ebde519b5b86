/*
 * Caches simple group details by group id. fetchGroupInfo answers from the map when it can;
 * otherwise it queries the group service, and GroupInfoNetworkCallback stores the reply under lock
 * and reports it. Writes and clears go through lock, and the callback gets null when the service
 * is unbound or the lookup fails.
 */
package sg.bigo.xhalo.iheima.family;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;

public class GroupInfoCache {
	public static interface GroupInfoCallback {
		public void onResult(long gid, SimpleGroupInfo info);
	}
	
	static final String TAG = GroupInfoCache.class.getSimpleName();
	
	Map<Long, SimpleGroupInfo> groupInfoMap = new HashMap<Long, SimpleGroupInfo>(101);
	Object lock = new Object();
	
	public SimpleGroupInfo getCachedGroupInfo(long gid) {
		return groupInfoMap.get(gid);
	}
	
	public void fetchGroupInfo(long gid, GroupInfoCallback callback) {
		LevelLogUtil.debug(TAG, "getSimpleGroupInfoByGid gid:" + gid);
		if (callback != null) {
			SimpleGroupInfo cachedInfo;
			synchronized(lock) {
				cachedInfo = groupInfoMap.get(gid);
			}
			// A cache hit calls back synchronously on the caller's thread, while a miss answers
			// later from the network callback.
			if (cachedInfo != null) {
				LevelLogUtil.debug(TAG, "getSimpleGroupInfoByGid get from cache. gid:" + gid + ", groupName:" + (cachedInfo.groupName == null ? "null" : cachedInfo.groupName));
				callback.onResult(gid, cachedInfo);
			} else {
				long[] gids = new long[] {gid};
				try {
					GroupOutlet.queryGroupsDetail(gids, new GroupInfoNetworkCallback(this, gid, callback));
				} catch (YYServiceUnboundException e) {
					e.printStackTrace();
					callback.onResult(gid, null);
				}
			}
		}
	}
	
	public void clearCache() {
		synchronized(lock) {
			groupInfoMap.clear();
		}
	}
}
