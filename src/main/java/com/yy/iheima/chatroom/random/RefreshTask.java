/*
 * Runnable that redraws the fragment's mic grid; the adapter must already exist.
 */
package com.yy.iheima.chatroom.random;

class RefreshTask implements Runnable {
	final RandomChatRoomOnMicFragment fragment;
	RefreshTask(RandomChatRoomOnMicFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
	}
}
