/*
 * Appends a message to the timeline activity's shared list on the thread that runs it. It hides
 * the no-message tip, drops the oldest entry past 50, and refreshes the adapter.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class AppendMessageRunnableTwo implements Runnable {
	final ChatRoomTimeLineActivity activity;
	final ChatMessage message;

	AppendMessageRunnableTwo(ChatRoomTimeLineActivity activity,
                             ChatMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		activity.no_msg_tips
				.setVisibility(View.GONE);
		activity.messages.add(this.message);
		// The cap holds only because every append goes through a path that trims right after
		// adding.
		if (activity.messages.size() > 50) {
			activity.messages.remove(0);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
