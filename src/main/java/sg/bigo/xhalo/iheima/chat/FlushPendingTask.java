package sg.bigo.xhalo.iheima.chat;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.message.MessageParserManager;

/**
 * Runs the messages queued by queueMessages (those whose mentioned names were marked stale)
 * through the name parser again, so their mentions show the new names, then schedules a notify.
 */
class FlushPendingTask implements Runnable {
    final ChatHistoryLoader loader;

    FlushPendingTask(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        List<YYMessage> messages;
        synchronized (loader.pendingMessages) {
            if (loader.pendingMessages.isEmpty()) {
                return;
            }
            messages = new ArrayList<YYMessage>(loader.pendingMessages);
            loader.pendingMessages.clear();
        }
        new MessageParserManager().onMessages(false, messages);
        loader.scheduleNotify();
    }
}
