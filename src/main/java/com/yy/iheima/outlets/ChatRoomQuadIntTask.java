/*
 * Runnable that captures four ints and, when run, forwards them in constructor order to a
 * GetRdRoomFrozenInfoListener's onFrozenInfo. An exception from the listener is caught and its
 * stack trace printed, so run does not pass it on.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.GetRdRoomFrozenInfoListener;

final class ChatRoomQuadIntTask implements Runnable {

	final GetRdRoomFrozenInfoListener target;
	final int firstArg;
	final int secondArg;
	final int thirdArg;
	final int fourthArg;

	ChatRoomQuadIntTask(GetRdRoomFrozenInfoListener target, int firstArg, int secondArg, int thirdArg, int fourthArg) {
		this.target = target;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.thirdArg = thirdArg;
		this.fourthArg = fourthArg;
	}

	public void run() {
		try {
			target.onFrozenInfo(firstArg, secondArg, thirdArg, fourthArg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
