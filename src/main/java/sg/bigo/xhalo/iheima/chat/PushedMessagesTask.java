package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.sdk.module.message.MessageBatch;

/**
 * New messages pushed while online (local socket uri 2): added to their sessions, then handed to
 * the data listeners as changed.
 */
class PushedMessagesTask implements Runnable {
    final ChatHistoryLoader loader;
    final MessageBatch batch;

    PushedMessagesTask(ChatHistoryLoader loader, MessageBatch batch) {
        this.loader = loader;
        this.batch = batch;
    }

    @Override
    public void run() {
        // The messages are added before the dispatch so listeners see them. Unlike pulled
        // messages, these are announced as changed, not ready.
        loader.addNewMessages(batch.messages, true);
        loader.dispatchDataChanged(batch);
    }
}
