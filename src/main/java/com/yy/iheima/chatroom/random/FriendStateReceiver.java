/*
 * Broadcast receiver that redraws the mic grid when either of the two friend-state actions
 * arrives, so the add-friend marks follow CallManager's state. Other actions are ignored, as is
 * any broadcast that arrives after the fragment is detached.
 */
package com.yy.iheima.chatroom.random;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendStateReceiver extends BroadcastReceiver {
	final RandomChatRoomOnMicFragment fragment;
	FriendStateReceiver(RandomChatRoomOnMicFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onReceive(final Context context, Intent intent) {
		if (fragment.getActivity() == null) return;
		final String action = intent.getAction();
		if ("com.yy.yymeet.action.NOTIFY_RDROOM_ADD_FRIEND_STATE_CHANGED".equals(action) || "com.yy.yymeet.action.NOTIFY_RDROOM_ADDME_FRIEND_PASS".equals(action)) {
			if (fragment.adapter != null) {
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}
}
