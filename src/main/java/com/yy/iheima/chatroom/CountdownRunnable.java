package com.yy.iheima.chatroom;

import com.yy.yymeet.R;

/**
 * One tick of the send cooldown; reposts itself every second until it reaches 0.
 */
class CountdownRunnable implements Runnable {
	final ChatRoomTimeLineActivity activity;

	CountdownRunnable(ChatRoomTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendCooldown--;
		activity.sendButton
				.setText(String.valueOf(activity.sendCooldown));
		if (activity.sendCooldown > 0) {
			activity.handler.postDelayed(activity.cooldownTicker,
					1000);
		} else {
			// At 0 the button is re-enabled only if there is input and no pending split part.
			if (activity.inputEditText.length() > 0 && activity.splitInputIndex <= 0) {
				activity.setSendButtonEnabled(true);
			} else {
				activity.setSendButtonEnabled(false);
			}
			activity.sendButton.setText(R.string.message_send);
		}
	}
}
