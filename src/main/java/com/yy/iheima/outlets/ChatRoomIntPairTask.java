/*
 * Runnable that holds two ints and, when run, hands them in the same order to a
 * GetRdRoomUserCountListener's onUserCount; an exception from the listener is printed, not
 * rethrown.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.GetRdRoomUserCountListener;

final class ChatRoomIntPairTask implements Runnable {

	final GetRdRoomUserCountListener target;
	final int firstArg;
	final int secondArg;

	ChatRoomIntPairTask(GetRdRoomUserCountListener target, int firstArg, int secondArg) {
		this.target = target;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

	public void run() {
		try {
			target.onUserCount(firstArg, secondArg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
