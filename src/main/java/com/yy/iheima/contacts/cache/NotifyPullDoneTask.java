/*
 * Runs on the main looper, posted by StrangerContactPuller.notifyListeners, and calls onDone on
 * each listener still reachable.
 */
package com.yy.iheima.contacts.cache;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class NotifyPullDoneTask implements Runnable {
    final StrangerContactPuller owner;

    NotifyPullDoneTask(StrangerContactPuller owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listeners != null && owner.listeners.size() > 0) {
            // Iterates a copy so a listener may add or remove listeners from inside onDone without
            // disturbing the loop.
            Set<WeakReference<StrangerContactPuller.PullCallback>> listeners =
                    new HashSet<WeakReference<StrangerContactPuller.PullCallback>>(owner.listeners);
            Iterator<WeakReference<StrangerContactPuller.PullCallback>> itrs = listeners.iterator();
            while (itrs.hasNext()) {
                WeakReference<StrangerContactPuller.PullCallback> ref = itrs.next();
                StrangerContactPuller.PullCallback listener = ref.get();
                // Cleared references are skipped here but stay in the owner's set.
                if (listener != null) {
                    listener.onDone();
                }
            }
        }
    }
}
