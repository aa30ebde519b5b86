/*
 * Shows or hides admin controls depending on whether adminUids contains myUid. Admins get the more
 * button and lose the invite-friend button. Other users lose the more button, have an open owner
 * menu closed, and get the invite-friend button back.
 */
package com.yy.iheima.chatroom;

import android.view.View;

import java.util.List;

class UpdateAdminViewRunnable implements Runnable{

	final ChatRoomActivity activity;
	
	final List adminUids;

	UpdateAdminViewRunnable(ChatRoomActivity chatRoomActivity, List adminUids) {
		this.activity = chatRoomActivity;
		this.adminUids = adminUids;
	}

	@Override
	public void run() {
		if (adminUids.contains(activity.myUid)) {
			if (activity.moreView != null && activity.moreView.getVisibility() == View.GONE) {
				activity.moreView.setVisibility(View.VISIBLE);
			}
			if (activity.inviteFriendView != null) {
				activity.inviteFriendView.setVisibility(View.GONE);
			}
		} else {
			if (activity.moreView != null) {
				activity.moreView.setVisibility(View.GONE);
				if (activity.ownerMenuLayout != null && activity.ownerMenuLayout.getVisibility() == View.VISIBLE) {
					activity.hideOwMenu();
				}
			}
			if (activity.inviteFriendView != null && activity.inviteFriendView.getVisibility() == View.GONE) {
				activity.inviteFriendView.setVisibility(View.VISIBLE);
			}
		}
	}
}
