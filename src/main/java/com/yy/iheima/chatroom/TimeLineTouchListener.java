/*
 * Finishes the timeline activity on a tap. On ACTION_DOWN it stores the raw touch position in the
 * activity, and on ACTION_UP it finishes if the finger barely moved. It always returns false, so
 * touches still reach other handlers.
 */
package com.yy.iheima.chatroom;

import android.view.MotionEvent;
import android.view.View;

class TimeLineTouchListener implements View.OnTouchListener {
	final ChatRoomTimeLineActivity activity;

	TimeLineTouchListener(ChatRoomTimeLineActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.startX = event.getRawX();
			activity.startY = event.getRawY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// squared distance between down and up points; a small one counts as a tap
			double dest = Math.pow(
					event.getRawX() - activity.startX, 2)
					+ Math.pow(event.getRawY()
							- activity.startY, 2);

			// For example, down at (100,100) and up at (105,104) gives 25+16=41, which is below
			// 60, so the activity finishes. Up at (108,100) gives 64, so it stays open.
			if (dest < 60d) {
				activity.finish();
			}
			return false;
		}
		return false;
	}
}
