package com.yy.iheima.contacts.manager;

import com.yy.iheima.contacts.cache.ContactPool;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells the contact choosers how the contact pool's loading goes: started, and loaded.
 */
public final class ContactLoadManager implements ContactPool.ChangeListener {

    /** Told about the loading of the contacts. */
    public interface Listener {
        void onContactsStart();

        void onContactsProgress(int progress);

        void onContactsLoaded();
    }

    private static ContactLoadManager instance;

    private final Set<Listener> listeners = new CopyOnWriteArraySet<Listener>();

    private ContactLoadManager() {
    }

    public static synchronized ContactLoadManager getInstance() {
        if (instance == null) {
            instance = new ContactLoadManager();
            // Registered with the pool once, when the instance is made; this class never removes
            // it.
            ContactPool.getInstance().addListener(instance);
        }
        return instance;
    }

    /** A listener added while the pool loads is told that loading started. */
    public void addListener(Listener l) {
        // Told only if newly added and the pool is loading now. A listener added later hears
        // nothing until the next pool change.
        if (l != null && listeners.add(l) && ContactPool.getInstance().isLoading()) {
            l.onContactsStart();
        }
    }

    public void removeListener(Listener l) {
        listeners.remove(l);
    }

    @Override
    public void onContactChanged() {
        for (Listener l : listeners) {
            // Every pool change is reported as complete, progress 100 and then loaded; this class
            // sends no smaller progress values.
            l.onContactsProgress(100);
            l.onContactsLoaded();
        }
    }
}
