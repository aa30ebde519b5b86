package sg.bigo.xhalo.iheima.chat;

import java.util.List;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.module.message.MessageBatch;

/**
 * Messages changed in place (showing type 2, which no session lists): handed to the data
 * listeners as one changed batch.
 */
class MessagesChangedTask implements Runnable {
    final ChatHistoryLoader loader;
    final List<YYMessage> messages;

    MessagesChangedTask(ChatHistoryLoader loader, List<YYMessage> messages) {
        this.loader = loader;
        this.messages = messages;
    }

    @Override
    public void run() {
        MessageBatch batch = new MessageBatch();
        batch.messages.addAll(messages);
        loader.dispatchDataChanged(batch);
    }
}
