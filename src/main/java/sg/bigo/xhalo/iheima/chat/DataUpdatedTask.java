package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.sdk.module.message.MessageBatch;

/**
 * Hands updated messages to one data listener on the main thread.
 */
class DataUpdatedTask implements Runnable {
    final ChatHistoryLoader loader;
    final ChatHistoryLoader.DataListener listener;
    final MessageBatch batch;

    DataUpdatedTask(ChatHistoryLoader loader, ChatHistoryLoader.DataListener listener, MessageBatch batch) {
        this.loader = loader;
        this.listener = listener;
        this.batch = batch;
    }

    @Override
    public void run() {
        listener.onDataUpdated(batch);
    }
}
