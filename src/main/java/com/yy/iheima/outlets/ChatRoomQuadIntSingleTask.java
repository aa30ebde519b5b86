/*
 * Runnable that, when run, passes one stored int to a GetRdRoomFrozenInfoListener's onFailure; an
 * exception thrown by the listener is printed instead of propagated.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.GetRdRoomFrozenInfoListener;

final class ChatRoomQuadIntSingleTask implements Runnable {

	final GetRdRoomFrozenInfoListener target;
	final int arg;

	ChatRoomQuadIntSingleTask(GetRdRoomFrozenInfoListener target, int signedInt) {
		this.target = target;
		this.arg = signedInt;
	}

	public void run() {
		try {
			target.onFailure(arg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
