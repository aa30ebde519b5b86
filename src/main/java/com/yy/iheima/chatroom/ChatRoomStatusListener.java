/*
 * Records the latest seat status event in the activity's seatStatus field; other callbacks keep
 * the EmptyGroupListener behaviour.
 */
package com.yy.iheima.chatroom;

import com.yy.sdk.outlet.EmptyGroupListener;

class ChatRoomStatusListener extends EmptyGroupListener {

	final ChatRoomActivity activity;

	ChatRoomStatusListener(ChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSeatStatus(boolean own, int seatIndex, int index,
			int userCount, int quota, int event) {
		activity.seatStatus = event;
	}
}
