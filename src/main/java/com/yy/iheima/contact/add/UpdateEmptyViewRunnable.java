/*
 * Switches the hold-to-find screen between its list and its empty view by adapter count. Any items
 * show the list; none show the empty view with the no-results text.
 */
package com.yy.iheima.contact.add;

import android.view.View;

import com.yy.yymeet.R;

class UpdateEmptyViewRunnable implements Runnable {

	final HoldToFindFriendFragment fragment;
	
	UpdateEmptyViewRunnable(HoldToFindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (this.fragment.adapter.getCount() > 0) {
			this.fragment.emptyView.setVisibility(View.GONE);
			this.fragment.listView.setVisibility(View.VISIBLE);
		} else {
			this.fragment.emptyText.setText(R.string.s_hold_find_none);
			this.fragment.emptyView.setVisibility(View.VISIBLE);
			this.fragment.listView.setVisibility(View.GONE);
		}
		
	}
}
