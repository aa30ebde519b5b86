package sg.bigo.xhalo.iheima.chatroom.events;

import sg.bigo.xhalo.iheima.chatroom.ChatMessage;

// Appends a chat message to the shared list and notifies the listeners
class MessageAppender implements Runnable {

	final ChatRoomMessageManager owner;
	final ChatMessage message;

	MessageAppender(ChatRoomMessageManager owner, ChatMessage message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		ChatRoomMessageManager.messages.add(message);
		// keep at most 50 messages
		if (ChatRoomMessageManager.messages.size() > 50) {
			ChatRoomMessageManager.messages.remove(0);
		}
		owner.notifyListeners();
	}

}
