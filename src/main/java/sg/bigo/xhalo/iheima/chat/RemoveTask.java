package sg.bigo.xhalo.iheima.chat;

import java.util.Iterator;
import java.util.Map;

import sg.bigo.drarimex.iheima.content.ChatSession;

/**
 * Drops the cached sessions that hold no message any more, then schedules one notify if any
 * went.
 */
class RemoveTask implements Runnable {
    final ChatHistoryLoader loader;

    RemoveTask(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        boolean removed;
        synchronized (loader.chats) {
            // The non-short-circuit | sweeps both maps even when chats already dropped a session.
            removed = dropEmpty(loader.chats) | dropEmpty(loader.topChats);
        }
        // One notify covers both maps, and it is scheduled after the lock is released.
        if (removed) {
            loader.scheduleNotify();
        }
    }

    private static boolean dropEmpty(Map<Long, ChatSession> sessions) {
        boolean removed = false;
        for (Iterator<ChatSession> it = sessions.values().iterator(); it.hasNext();) {
            ChatSession chat = it.next();
            // A null message list counts as empty.
            if (chat.getMessages() == null || chat.getMessages().isEmpty()) {
                // Removing through the iterator keeps the walk over values() valid.
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
