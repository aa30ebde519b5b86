package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.module.message.MessageBatch;

/**
 * A message was deleted: it leaves its cached session and the data listeners are told.
 */
class MessageDeletedTask implements Runnable {
    final ChatHistoryLoader loader;
    final YYMessage message;

    MessageDeletedTask(ChatHistoryLoader loader, YYMessage message) {
        this.loader = loader;
        this.message = message;
    }

    @Override
    public void run() {
        loader.applyMessageUpdate(message);
        MessageBatch batch = new MessageBatch();
        batch.messages.add(message);
        loader.dispatchDataRemoved(batch);
    }
}
