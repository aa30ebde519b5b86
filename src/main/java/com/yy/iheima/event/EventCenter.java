package com.yy.iheima.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's board of named on/off states ("advert", "first_click_01", "is_show_vip_red_tip"):
 * a post records the state and tells every listener on the main thread; the last state of a
 * name can be read at any time.
 */
public final class EventCenter {

    /** Hears the states posted. */
    public interface EventListener {
        /**
         * A listener that does not override it hears nothing.
         */
        default void onEvent(String name, boolean on) {
        }
    }

    private static final EventCenter instance = new EventCenter();

    /**
     * Main looper, so listeners always run on the main thread, whichever thread posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private final Map<String, Boolean> states = new HashMap<String, Boolean>();

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return instance;
    }

    public synchronized void addListener(EventListener listener) {
        // Duplicates are ignored, so a listener hears each post once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    /** Records the state of the name and tells the listeners. */
    public void post(final Pair<String, Boolean> event) {
        if (event == null || event.first == null) {
            return;
        }
        // A null state counts as off.
        final boolean on = event.second != null && event.second;
        final List<EventListener> copy;
        synchronized (this) {
            // Recorded before the listeners run, so isOn already answers with the new state when
            // they do.
            states.put(event.first, on);
            // A copy taken under the lock: listeners run without it, and one removed after the
            // post still hears this event.
            copy = new ArrayList<EventListener>(listeners);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : copy) {
                    l.onEvent(event.first, on);
                }
            }
        });
    }

    /** The last state posted for the name; off when none was. */
    public synchronized boolean isOn(String name) {
        Boolean on = states.get(name);
        return on != null && on;
    }
}
