/*
 * Runnable that, when run, passes one stored int to a GetRandomRoomNoticeListener's onFailure; an
 * exception thrown by the listener is printed rather than propagated.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;

final class ChatRoomListIntSingleTask implements Runnable {

	final GetRandomRoomNoticeListener target;
	final int arg;

	ChatRoomListIntSingleTask(GetRandomRoomNoticeListener target, int signedInt) {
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
