package sg.bigo.xhalo.iheima.chat.message;

import java.util.ArrayList;
import java.util.List;
import sg.bigo.drarimex.iheima.content.MessageUtils;
import sg.bigo.drarimex.iheima.content.ServerHistoryUtils;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

/**
 * Flushes the read receipts queued while rows were shown (database thread): the messages are
 * stored as read (status 16) and the local ones are reported read to the message service.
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
        synchronized (owner.unreadIncomingIds) {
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
        if (!incoming.isEmpty()) {
            int[] ids = new int[incoming.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = (int) incoming.get(i).longValue();
            }
            try {
                MessageOutlet.removeByIds(ids);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }
}
