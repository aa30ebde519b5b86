/*
 * Called as a Runnable, it calls `onUpdated` on each `PullListener` that the owning puller holds.
 */
package sg.bigo.drarimex.iheima.contacts.sync;

import java.util.HashSet;
import java.util.Iterator;

class ListenerNotifier implements Runnable {
    final StrangerContactInfoPuller owner;

    ListenerNotifier(StrangerContactInfoPuller o) {
        owner = o;
    }

    @Override
    public void run() {
        // A null or empty listener set does nothing, so there is nothing to copy.
        if (owner.listeners != null && owner.listeners.size() > 0) {
            // iterate over a copy so listeners may unregister while being notified
            Iterator<StrangerContactInfoPuller.PullListener> i = new HashSet<StrangerContactInfoPuller.PullListener>(owner.listeners).iterator();
            while (i.hasNext()) {
                i.next().onUpdated();
            }
        }
    }
}
