package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * A group chat was read: its unread count is cleared in the store and in the cached session.
 */
class ChatReadTask implements Runnable {
    final ChatHistoryLoader loader;
    final long chatId;

    ChatReadTask(ChatHistoryLoader loader, long chatId) {
        this.loader = loader;
        this.chatId = chatId;
    }

    @Override
    public void run() {
        if (loader.context != null) {
            UnreadOutlet.removeChatUnread(loader.context, chatId, true);
        }
        ChatSession chat;
        synchronized (loader.chats) {
            chat = loader.chats.get(chatId);
            if (chat == null) {
                chat = loader.topChats.get(chatId);
            }
        }
        if (chat != null && chat.unreadCount != 0) {
            chat.unreadCount = 0;
            loader.scheduleNotify();
        }
    }
}
