/*
 * Runnable that stores an int and a raw List and, when run, passes both to a
 * GetRandomRoomNoticeListener's onSuccess; listener exceptions are caught and printed.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.module.chatroom.GetRandomRoomNoticeListener;

import java.util.List;

final class ChatRoomListIntTask implements Runnable {

	final GetRandomRoomNoticeListener target;
	final int intArg;
	/**
	 * Only the reference is kept, so changes made to the list before run are what the listener
	 * sees.
	 */
	final List listArg;

	ChatRoomListIntTask(GetRandomRoomNoticeListener target, int int1, List list) {
		this.target = target;
		intArg = int1;
		listArg = list;
	}

	public void run() {
		try {
			target.onSuccess(intArg, listArg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
