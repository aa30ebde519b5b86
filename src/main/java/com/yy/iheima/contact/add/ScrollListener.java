/*
 * Passes the list's scroll state to the invite adapter and toggles the gain-fee tip by scroll
 * position.
 */
package com.yy.iheima.contact.add;

import android.view.View;
import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {

	final InviteMultiFriendsActicity activity;
	
	ScrollListener(InviteMultiFriendsActicity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.activity.adapter.setScrollState(scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// firstVisibleItem 0 hides the tip; 1 or more shows it.
		if (firstVisibleItem >= 1) {
			this.activity.gainFeeTipView.setVisibility(View.VISIBLE);
		} else {
			this.activity.gainFeeTipView.setVisibility(View.GONE);
		}
		
	}
}
