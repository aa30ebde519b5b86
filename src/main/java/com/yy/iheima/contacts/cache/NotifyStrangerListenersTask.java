/*
 * Runs on the main looper, posted by StrangerPuller.notifyListeners, and calls onStrangerChanged
 * on each registered listener.
 */
package com.yy.iheima.contacts.cache;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class NotifyStrangerListenersTask implements Runnable {
    final StrangerPuller owner;

    NotifyStrangerListenersTask(StrangerPuller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listeners != null && owner.listeners.size() > 0) {
            // A copy is iterated so a listener may unregister itself, or others, from inside its
            // callback.
            Set<StrangerPuller.StrangerListener> listeners =
                    new HashSet<StrangerPuller.StrangerListener>(owner.listeners);
            Iterator<StrangerPuller.StrangerListener> itrs = listeners.iterator();
            while (itrs.hasNext()) {
                StrangerPuller.StrangerListener listener = itrs.next();
                listener.onStrangerChanged();
            }
        }
    }
}
