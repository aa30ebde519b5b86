package com.yy.iheima.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the VIP features turn on or off.
 */
public final class StateNotifier {

    /** Hears the features turn on or off. */
    public interface Listener {
        void onStateChanged(boolean isEnabled);
    }

    private static final StateNotifier instance = new StateNotifier();

    private final List<Listener> listeners = new ArrayList<Listener>();

    private StateNotifier() {
    }

    public static StateNotifier getInstance() {
        return instance;
    }

    public synchronized void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener the new state. */
    public void notifyStateChanged(boolean isEnabled) {
        List<Listener> copy;
        synchronized (this) {
            copy = new ArrayList<Listener>(listeners);
        }
        for (Listener l : copy) {
            l.onStateChanged(isEnabled);
        }
    }
}
