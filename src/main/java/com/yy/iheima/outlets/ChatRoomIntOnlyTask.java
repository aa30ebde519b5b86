/*
 * Runnable that, when run, passes one stored int to a ChatRoomIntCallback's onFailure and prints
 * the stack trace of any exception it throws.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.ChatRoomIntCallback;

final class ChatRoomIntOnlyTask implements Runnable {

	final ChatRoomIntCallback target;
	final int arg;

	ChatRoomIntOnlyTask(ChatRoomIntCallback target, int signedInt) {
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
