package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;

/**
 * Runnable that reports a failure code to a user-count listener; listener exceptions are printed
 * and swallowed.
 */
final class RoomUserCountIntTask implements Runnable {

	final GetRdRoomUserCountListener target;
	final int arg;

	/**
	 * The code is stored unchanged and handed to onFailure as is.
	 */
	RoomUserCountIntTask(GetRdRoomUserCountListener target, int signedInt) {
		this.target = target;
		this.arg = signedInt;
	}

	public void run() {
		try {
			// Every Exception is caught here, unlike EventIntTask, so a failing listener cannot
			// break the thread or handler running the task.
			target.onFailure(arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
