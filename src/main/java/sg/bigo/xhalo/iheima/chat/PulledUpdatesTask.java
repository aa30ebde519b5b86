package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.content.ChatSession;
import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.module.message.MessageBatch;
import sg.bigo.drarimex.sdk.outlet.UnreadOutlet;

/**
 * New messages the service received (local socket uri 3): added to their sessions, which take the
 * unread counts the service keeps, then the data listeners are told on the main thread.
 */
class PulledUpdatesTask implements Runnable {
    final ChatHistoryLoader loader;
    final MessageBatch batch;

    PulledUpdatesTask(ChatHistoryLoader loader, MessageBatch batch) {
        this.loader = loader;
        this.batch = batch;
    }

    @Override
    public void run() {
        // The messages are added before the counts are set, so a session created for a new message
        // also takes its count.
        loader.addNewMessages(batch.messages, true);
        for (YYMessage message : batch.messages) {
            // The count is read outside the lock. A negative value leaves the session's count as
            // it was.
            int unread = UnreadOutlet.getChatUnread(loader.context, message.chatId);
            synchronized (loader.chats) {
                // A session sits in chats or topChats. When both hold the id, chats wins.
                ChatSession chat = loader.chats.containsKey(message.chatId) ? loader.chats.get(message.chatId)
                        : loader.topChats.get(message.chatId);
                if (chat != null && unread >= 0) {
                    chat.unreadCount = unread;
                }
            }
        }
        loader.dispatchDataUpdated(batch);
    }
}
