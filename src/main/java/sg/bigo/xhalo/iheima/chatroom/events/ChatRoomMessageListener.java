package sg.bigo.xhalo.iheima.chatroom.events;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.drarimex.iheima.util.LogUtil2;

class ChatRoomMessageListener extends ChatCallListenerAdapter {
	final ChatRoomMessageManager owner;

	ChatRoomMessageListener(ChatRoomMessageManager owner) {
		this.owner = owner;
	}

	@Override
	public synchronized void onRawDataReceived(int fromUid, byte[] msg) {
		LogUtil2.debug(ChatRoomMessageManager.LOG_TAG, "onChatRoomNewMsg fromUid" + fromUid + " msg" + msg);
		owner.handleIncomingMessage(fromUid, msg);
	}

}
