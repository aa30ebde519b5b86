/*
 * Receives the family ranking list requested by FamilyGroupInfoLoader.loadRankingList. When the
 * list has entries, it gathers their group ids and loads those groups' details, so the callback
 * gets details and rankings together.
 */
package sg.bigo.xhalo.iheima.family;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

class RankingListCallback extends GetFamilyRankingListListener.Stub {
	final FamilyGroupInfoLoader owner;
	final FamilyGroupInfoLoader.LoadCallback callback;
	RankingListCallback(FamilyGroupInfoLoader loader, FamilyGroupInfoLoader.LoadCallback callback) {
		super();
		owner = loader;
		this.callback = callback;
	}
	
	@Override
	public void onFamilyRankingReceived(final List<FamilyRankingInfo> infos)
			throws RemoteException {
		// A null or empty list skips the detail query, and the callback gets a null group map
		// together with the list as received.
		if (infos == null || infos.isEmpty()) {
			callback.onLoaded(null, infos);
		} else {
			List<Long> gids = new ArrayList<Long>();
			for (FamilyRankingInfo info : infos) {
				gids.add(info.gid);
			}
			
			owner.loadGroupInfosWithRanking(gids, infos, callback);
		}
	}

	@Override
	public void onError(int getFamilyRankingListFailedReason, String msg)
			throws RemoteException {
		callback.onLoaded(null, null);
	}
}
