package sg.bigo.xhalo.iheima.chat;

/**
 * Tells one status listener, on the main thread, that the chat list is ready (after a full load)
 * or that it changed.
 */
class StatusNotifyTask implements Runnable {
    final ChatHistoryLoader loader;
    final ChatHistoryLoader.StatusListener listener;
    final boolean ready;

    /**
     * The two-argument form always means ready, as after a full load.
     */
    StatusNotifyTask(ChatHistoryLoader loader, ChatHistoryLoader.StatusListener listener) {
        this(loader, listener, true);
    }

    StatusNotifyTask(ChatHistoryLoader loader, ChatHistoryLoader.StatusListener listener, boolean ready) {
        this.loader = loader;
        this.listener = listener;
        this.ready = ready;
    }

    @Override
    public void run() {
        // The listener is held strongly here, so it stays alive until this has run.
        if (ready) {
            listener.onReady();
        } else {
            listener.onInvalidated();
        }
    }
}
