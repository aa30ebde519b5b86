package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.sdk.module.message.MessageBatch;

/**
 * New messages pulled from the server (local socket uri 1): added to their sessions, then handed
 * to the data listeners as ready.
 */
class PulledMessagesTask implements Runnable {
    final ChatHistoryLoader loader;
    final MessageBatch batch;

    PulledMessagesTask(ChatHistoryLoader loader, MessageBatch batch) {
        this.loader = loader;
        this.batch = batch;
    }

    @Override
    public void run() {
        // The messages go into their sessions first, so the listeners told next find them in the
        // chat list.
        loader.addNewMessages(batch.messages, true);
        loader.dispatchDataReady(batch);
    }
}
