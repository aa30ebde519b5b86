package sg.bigo.xhalo.iheima.chat;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.drarimex.iheima.datatypes.YYMessage;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * Spreads the new state of a message changed on this side (an upload went on, succeeded or
 * failed): the chat list takes it (MessageSendTask) and the listeners hear of it on the main
 * thread.
 */
public class MessageStateNotifier {

    /** Told that a message changed. */
    public interface Listener {
        void onMessageUpdated(YYMessage message);
    }

    private static final MessageStateNotifier INSTANCE = new MessageStateNotifier();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MessageStateNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onMessageUpdated(final YYMessage message) {
        ThreadHandlers.getDbHandler().post(new MessageSendTask(ChatHistoryLoader.getInstance(), message));
        for (final Listener listener : listeners) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMessageUpdated(message);
                }
            });
        }
    }
}
