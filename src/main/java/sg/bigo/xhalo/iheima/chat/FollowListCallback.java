/*
 * Feeds follow-list results into the friend chooser activity. Each loaded page replaces the
 * adapter data and sets the footer, a relation change patches a single row, and a counts result
 * sets the friend count label. Page and count results are dropped once the activity is finishing.
 */
package sg.bigo.xhalo.iheima.chat;

import android.view.View;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.follows.list.FollowManager;
import sg.bigo.xhalo.iheima.follows.model.FollowCounts;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;

class FollowListCallback extends FollowManager.EmptyListener {
	final ChooseFriendToChatActivity activity;
	
	FollowListCallback(ChooseFriendToChatActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageLoaded(List<FollowContactInfoStruct> value,
			boolean remain, long timestamp) {
		if (activity.isFinishedOrFinishing()) {
			return;
		}
		
		activity.followAdapter.setData(value, timestamp);
		activity.reachedEnd = false;
		// The footer state is picked from remain and the row count: 1 while more pages remain, 3
		// when none remain and the list is empty, and 0 when none remain but rows exist.
		if (!remain) {
			if (activity.followAdapter.getCount() == 0) {
				activity.updateFooterState(3);
			} else {
				activity.updateFooterState(0);
			}
		} else {
			activity.updateFooterState(1);
		}
		
		// Ends the pull-to-refresh spinner only when a refresh started it, then clears the flag.
		if (activity.refreshing) {
			activity.pullRefreshListView.onRefreshComplete();
			activity.refreshing = false;
		}
		
	}
	
	@Override
	public void onRelationChanged(int uid, byte newRelation) {
		FollowContactInfoStruct follow = activity.followAdapter.findByUid(uid);
		
		if (follow != null) {
			follow.relationType = newRelation;
			activity.followAdapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
	public void onCountsLoaded(FollowCounts cnts) {
		if (activity.isFinishedOrFinishing()) {
			return;
		}
		StringBuilder sb = new StringBuilder(
				activity.getString(R.string.xhalo_search_friend));
		// For example, friendCount 5 gives the search label followed by " (5)", while zero hides
		// the label.
		if (cnts.friendCount > 0) {
			sb.append(" (").append(cnts.friendCount).append(")");

			activity.friendCountText.setVisibility(View.VISIBLE);
			activity.friendCountText.setText(sb);
		} else {
			activity.friendCountText.setVisibility(View.GONE);
		}
	}

}
