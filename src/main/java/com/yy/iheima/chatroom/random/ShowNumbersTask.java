/*
 * Runnable that turns dice animation back on, so later results roll instead of being set directly.
 */
package com.yy.iheima.chatroom.random;

class ShowNumbersTask implements Runnable {
	final RandomChatRoomOnMicFragment fragment;
	ShowNumbersTask(RandomChatRoomOnMicFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
		fragment.adapter.setAnimateDice(true);
	}
}
