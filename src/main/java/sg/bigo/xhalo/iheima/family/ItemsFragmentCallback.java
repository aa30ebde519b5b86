/*
 * Handles a search-by-public-id result for ItemsFragment. On success it starts two loads for the
 * found group: its details through rankLoader and its reputation through ReputationCallback. The
 * fragment receives the loaded details in onLoaded.
 */
package sg.bigo.xhalo.iheima.family;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;

class ItemsFragmentCallback extends EmptyGroupOutlet {
	final ItemsFragment fragment;
	ItemsFragmentCallback(ItemsFragment units) {
		super();
		fragment = units;
	}
	
	/** The group found by its public id (the library's onSearchGroupByPublicIdResult). */
	@Override
	public void onSearchGroupByPublicIdResult(boolean isSuc, int resCode, final long gid,
			int groupAttr, String name, String type, int memberCount) {
		fragment.loadCount++;
		if (isSuc) {
			List<Long> gids = new ArrayList<Long>();
			gids.add(gid);
			fragment.rankLoader.loadGroupInfos(gids, fragment);
			
			try {
				GroupOutlet.queryGroupReputation(gid, new ReputationCallback(this, gid));
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				// Counts the reputation load as finished and reports a null result, since its
				// query could not start.
				fragment.loadCount++;
				fragment.onLoaded(null, null);
			}
		} else {
			fragment.loadCount++;
			fragment.onLoaded(null, null);
		}	
	}
}
