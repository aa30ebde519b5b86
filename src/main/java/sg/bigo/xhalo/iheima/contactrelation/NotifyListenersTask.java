/*
 * Runnable that hands one batch result map to each batch listener registered on the helper, in the
 * iteration order of its listener collection.
 */
package sg.bigo.xhalo.iheima.contactrelation;

import java.util.HashMap;

class NotifyListenersTask implements Runnable {
    final ContactInfoHelper relation;
    final HashMap map;

    NotifyListenersTask(ContactInfoHelper relation, HashMap map) {
        this.relation = relation;
        this.map = map;
    }

    @Override
    public void run() {
        for (ContactInfoHelper.BatchContactListener listener : relation.listeners) {
            listener.onBatchResult(map);
        }
    }
}
