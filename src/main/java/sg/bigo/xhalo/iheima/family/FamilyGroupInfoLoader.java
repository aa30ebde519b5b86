/*
 * Loads simple group details for a set of group ids and hands them, along with optional ranking
 * entries, to a callback. loadRankingList first requests the family ranking list, and
 * RankingListCallback feeds that list's group ids back into loadGroupInfosWithRanking. Query
 * replies are posted through mainHandler, while empty or failing requests answer at once on the
 * calling thread.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

public class FamilyGroupInfoLoader {
	public static interface LoadCallback {
		public void onLoaded(Map<Long, SimpleGroupInfo> groups, Collection<FamilyRankingInfo> rankings);
	}
	
	/**
	 * GroupInfoLoadCallback posts its results through this handler so that onLoaded runs on the
	 * main thread.
	 */
	Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public void loadGroupInfos(Collection<Long> gids, LoadCallback callback) {
		loadGroupInfosWithRanking(gids, null, callback);
	}
	
	public void loadGroupInfosWithRanking(Collection<Long> gids, Collection<FamilyRankingInfo> rankings, LoadCallback callback) {
		// With no callback, nothing is queried at all.
		if (callback != null) {
			Map<Long, SimpleGroupInfo> result = new HashMap<Long, SimpleGroupInfo>();
			if (gids == null) {
				callback.onLoaded(result, rankings);
			} else {
				long[] longGids = new long[gids.size()];
				int i = 0;
				for (long gid : gids) {
					longGids[i] = gid;
					++i;
				}
				
				// An empty id collection skips the query and reports the empty map straight away.
				if (i > 0) {
					//加载groups信息.
					try {
						GroupOutlet.queryGroupsDetail(longGids, new GroupInfoLoadCallback(this, result, callback, rankings));
					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
						callback.onLoaded(result, rankings);
					}
				} else {
					//没有显示而已
					callback.onLoaded(result, rankings);
				}
			}
		}
	}
	
	public void loadRankingList(LoadCallback callback) {
		try {
			GroupOutlet.listenGroupChanges(new RankingListCallback(this, callback));
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
			callback.onLoaded(null, null);
		}
	}
}
