package com.ss.android.common.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listeners held weakly; iteration gives the live ones (a snapshot, so listeners may be added or
 * removed while it runs).
 */
public class ListenerList implements Iterable {

    private final List<WeakReference<Object>> listeners = new ArrayList<WeakReference<Object>>();

    public synchronized void add(Object listener) {
        if (listener != null && !contains(listener)) {
            listeners.add(new WeakReference<Object>(listener));
        }
    }

    public synchronized void remove(Object listener) {
        for (Iterator<WeakReference<Object>> it = listeners.iterator(); it.hasNext();) {
            Object l = it.next().get();
            if (l == null || l == listener) {
                it.remove();
            }
        }
    }

    private boolean contains(Object listener) {
        for (WeakReference<Object> ref : listeners) {
            if (ref.get() == listener) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized Iterator iterator() {
        List<Object> live = new ArrayList<Object>();
        for (WeakReference<Object> ref : listeners) {
            Object l = ref.get();
            if (l != null) {
                live.add(l);
            }
        }
        return live.iterator();
    }
}
