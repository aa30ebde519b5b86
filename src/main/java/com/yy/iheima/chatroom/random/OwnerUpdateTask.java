/*
 * Runnable that passes its stored value to the adapter's setCurrentOwner, which redraws only when
 * the owner changes.
 */
package com.yy.iheima.chatroom.random;

class OwnerUpdateTask implements Runnable{
	final RandomChatRoomOnMicFragment fragment;
	final int position;
	OwnerUpdateTask(RandomChatRoomOnMicFragment fragment, int position){
		this.fragment = fragment;
		this.position = position;
	}
	@Override
	public void run() {
		fragment.adapter.setCurrentOwner(position);
	}
}
