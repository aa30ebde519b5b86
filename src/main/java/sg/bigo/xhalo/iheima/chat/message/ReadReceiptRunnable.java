package sg.bigo.xhalo.iheima.chat.message;

import java.util.ArrayList;
import java.util.List;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;

/**
 * Flushes the read receipts queued while rows were shown (database thread): the messages are
 * stored as read (status 16), in the message table or the server history table.
 */
class ReadReceiptRunnable implements Runnable {
    final ChatMessageAdapter owner;

    ReadReceiptRunnable(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        List<Long> incoming;
        List<Long> history;
        // Both lists are copied and cleared together under the lock on unreadIncomingIds; the
        // database writes run after it is released.
        synchronized (owner.unreadIncomingIds) {
            // The run stops early only when both lists are empty; otherwise an empty one is still
            // passed to its update.
            if (owner.unreadIncomingIds.isEmpty() && owner.unreadHistoryIds.isEmpty()) {
                return;
            }
            incoming = new ArrayList<Long>(owner.unreadIncomingIds);
            history = new ArrayList<Long>(owner.unreadHistoryIds);
            owner.unreadIncomingIds.clear();
            owner.unreadHistoryIds.clear();
        }
        MessageUtils.updateStatusByIds(owner.context, incoming);
        ServerHistoryUtils.updateStatusByIds(owner.context, history);
    }
}
