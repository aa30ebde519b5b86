/*
 * Turns room model events into grid updates. A seat change redraws at once, an owner change posts
 * a seat update with the new owner and then requests mic state, and a member leaving posts an
 * update with 0. Room data and member info changes are ignored.
 */
package com.yy.iheima.chatroom.random;

import com.yy.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class RoomListenerAdapter implements RandomChatRoomModel.RoomStateListener {
	final RandomChatRoomOnMicFragment fragment;
	RoomListenerAdapter(RandomChatRoomOnMicFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSeatsChanged() {
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRoomDataChanged() {
		
	}
	@Override
	public void onOwnerChanged(int newOwner, boolean byself) {
		fragment.postSeatUpdate(newOwner);
		// 申请麦状态
		fragment.requestMicState();
	}
	@Override
	public void onMemberLeft(int uid) {
		fragment.postSeatUpdate(0);
	}
	@Override
	public void onMemberInfoUpdated(SimpleChatRoomMemberInfoStruct info) {
	}
}
