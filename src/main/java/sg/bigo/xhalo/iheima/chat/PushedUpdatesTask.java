package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.sdk.module.message.MessageBatch;

/**
 * Updated or new messages pushed while online (local socket uri 4): each replaces its cached
 * copy or is added, then the data listeners are told on the main thread.
 */
class PushedUpdatesTask implements Runnable {
    final ChatHistoryLoader loader;
    final MessageBatch batch;

    PushedUpdatesTask(ChatHistoryLoader loader, MessageBatch batch) {
        this.loader = loader;
        this.batch = batch;
    }

    @Override
    public void run() {
        // Insert-or-update is used, not add, because a pushed message may already be cached and
        // must replace its copy.
        loader.insertOrUpdateMessages(batch.messages);
        loader.dispatchDataUpdated(batch);
    }
}
