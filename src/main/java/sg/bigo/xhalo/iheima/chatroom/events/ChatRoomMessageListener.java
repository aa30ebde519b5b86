/*
 * Receives raw room messages from GroupCallManager and passes them to its ChatRoomMessageManager,
 * which decodes and posts them.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class ChatRoomMessageListener extends ChatCallListenerAdapter {
	final ChatRoomMessageManager owner;

	ChatRoomMessageListener(ChatRoomMessageManager owner) {
		this.owner = owner;
	}

	/**
	 * Synchronized on this listener, so its deliveries are decoded one at a time.
	 */
	@Override
	public synchronized void onRawDataReceived(int fromUid, byte[] msg) {
		LevelLogUtil.debug(ChatRoomMessageManager.LOG_TAG, "onChatRoomNewMsg fromUid" + fromUid + " msg" + msg);
		owner.handleIncomingMessage(fromUid, msg);
	}

}
