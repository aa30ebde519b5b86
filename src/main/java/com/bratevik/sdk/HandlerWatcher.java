package com.bratevik.sdk;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to handlers on their own threads: the message's what is the event id and its
 * obj the event.
 */
public class HandlerWatcher implements IWatcher {
    /**
     * Copy-on-write lets onEvent iterate while add or remove run on other threads.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void add(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void remove(Handler handler) {
        handlers.remove(handler);
    }

    @Override
    public void onEvent(int eventId, Object event) {
        for (Handler h : handlers) {
            // Every handler receives the same event object. A null handler is never added.
            h.sendMessage(Message.obtain(h, eventId, event));
        }
    }
}
