package sg.bigo.xhalo.iheima.chat;

import java.lang.ref.WeakReference;

/**
 * The debounced notify of scheduleNotify: tells every status listener, on the main thread, that
 * the chat list changed (onInvalidated).
 */
class NotifyTask implements Runnable {
    final ChatHistoryLoader loader;

    NotifyTask(ChatHistoryLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Listeners are held weakly. Cleared ones are skipped but not removed. The lock covers
        // only the walk, since each listener is told later from the main handler.
        synchronized (loader.statusListeners) {
            for (WeakReference<ChatHistoryLoader.StatusListener> ref : loader.statusListeners) {
                ChatHistoryLoader.StatusListener listener = ref.get();
                if (listener != null) {
                    loader.mainHandler.post(new StatusNotifyTask(loader, listener, false));
                }
            }
        }
    }
}
