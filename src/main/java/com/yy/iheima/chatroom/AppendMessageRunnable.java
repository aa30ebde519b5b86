/*
 * Appends a message to the timeline activity's list, the same way as the callback-based runnable
 * but holding the activity directly. It hides the empty tip and caps the list at 50.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class AppendMessageRunnable implements Runnable {
	final ChatRoomTimeLineActivity activity;
	final ChatMessage message;

	AppendMessageRunnable(ChatRoomTimeLineActivity activity, ChatMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.no_msg_tips.setVisibility(View.GONE);
		activity.messages.add(message);
		// One add followed by one front removal keeps the list at 50 once it is full.
		if (activity.messages.size() > 50) {
			activity.messages.remove(0);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
