/*
 * Runnable that, when run, passes a stored List to a ChatRoomIntCallback's onSuccess and catches
 * and prints any exception the callback throws.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.ChatRoomIntCallback;

import java.util.List;

final class ChatRoomListTask implements Runnable {

	final ChatRoomIntCallback target;
	final List list;

	ChatRoomListTask(ChatRoomIntCallback target, List list) {
		this.target = target;
		this.list = list;
	}

	public void run() {
		try {
			target.onSuccess(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
