package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.sdk.module.message.MessageBatch;

/**
 * Updates of messages already shown, pulled from the server (local socket uri 3): the cached
 * copies take the new ids and states, then the data listeners are told on the main thread.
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
        loader.updateMessages(batch.messages);
        loader.scheduleNotify();
        loader.dispatchDataUpdated(batch);
    }
}
