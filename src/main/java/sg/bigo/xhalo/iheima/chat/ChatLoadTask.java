/*
 * Loads one chat session by id through the owner and files it in the owner's topChats map when
 * muted, otherwise in chats; a null session stores nothing.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.content.ChatSession;

class ChatLoadTask implements Runnable {
	ChatLoadTask(ChatHistoryLoader owner,long chatId) {
		mOwner = owner;
		mChatId = chatId;
	}
	
	final ChatHistoryLoader mOwner;
	final long mChatId;
	
	@Override
	public void run() {
		ChatSession session = mOwner.queryChat(mChatId);
		if (session != null) {
			if (session.muted) {
				mOwner.topChats.put(mChatId, session);
			} else {
				mOwner.chats.put(mChatId, session);
			}
		}
	}
}
