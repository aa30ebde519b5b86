/*
 * Click handler for the hold-to-find fragment's back control. It calls goBack only when the
 * fragment's activity is an AddFriendActivity, and otherwise does nothing.
 */
package com.yy.iheima.contact.add;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final HoldToFindFriendFragment fragment;
	
	BackClickListener(HoldToFindFriendFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (this.fragment.getActivity() != null && this.fragment.getActivity() instanceof AddFriendActivity) {
			((AddFriendActivity) this.fragment.getActivity()).goBack();
		}
		
	}
}
