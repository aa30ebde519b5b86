/*
 * Click listener that closes the timeline activity by calling finish on it.
 */
package com.yy.iheima.chatroom;

import android.view.View;

class TimeLineCloseListener implements View.OnClickListener {
	final ChatRoomTimeLineActivity activity;

	TimeLineCloseListener(ChatRoomTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
