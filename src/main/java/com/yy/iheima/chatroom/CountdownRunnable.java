/*
 * Runs one tick of the send button countdown. It decrements countDownForSending, shows the number
 * on the button, and reposts the activity's updateSendButtonTicker after 1000 ms while the count
 * is above zero.
 */
package com.yy.iheima.chatroom;

import com.yy.yymeet.R;

class CountdownRunnable implements Runnable {
	final ChatRoomTimeLineActivity activity;

	CountdownRunnable(ChatRoomTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countDownForSending--;
		activity.send
				.setText(String.valueOf(activity.countDownForSending));
		// For example, starting at 3, successive runs show 2 and then 1. The run that reaches 0
		// takes the else branch.
		if (activity.countDownForSending > 0) {
			activity.handler.postDelayed(activity.updateSendButtonTicker,
					1000);
		} else {
			// The button is re-enabled only if the input has text and mSpliteInputIndex is not
			// positive. Then the normal send label replaces the number.
			if (activity.content.length() > 0 && activity.mSpliteInputIndex <= 0) {
				activity.updateSendButton(true);
			} else {
				activity.updateSendButton(false);
			}
			activity.send.setText(R.string.message_send);
		}
	}
}
