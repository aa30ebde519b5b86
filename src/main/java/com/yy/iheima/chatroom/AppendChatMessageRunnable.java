/*
 * Appends one incoming chat message to the timeline activity's list when posted to a handler. It
 * hides the empty-list tip and keeps at most 50 messages.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class AppendChatMessageRunnable implements Runnable {
	final TimeLineRoomCallback callback;
	final ChatMessage message;

	AppendChatMessageRunnable(TimeLineRoomCallback callback,
                              ChatMessage message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		this.callback.activity.no_msg_tips.setVisibility(View.GONE);
		this.callback.activity.messages.add(this.message);
		// Each run adds one message and removes at most one. For example, a 51st message drops the
		// oldest at index 0, leaving 50.
		if (this.callback.activity.messages.size() > 50) {
			this.callback.activity.messages.remove(0);
		}
		// The list view redraws only after the adapter is told the backing list changed.
		this.callback.activity.adapter.notifyDataSetChanged();
	}
}
