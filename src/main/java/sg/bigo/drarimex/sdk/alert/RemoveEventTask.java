package sg.bigo.drarimex.sdk.alert;

import java.util.Map;

/**
 * Drops every cached event of a key, with their expiry timers.
 */
class RemoveEventTask implements Runnable {
    final AlertEventManager manager;
    final String eventKey;

    RemoveEventTask(AlertEventManager manager, String eventKey) {
        this.manager = manager;
        this.eventKey = eventKey;
    }

    @Override
    public void run() {
        // Cancelling the timers keeps an ExpireTask from later running for events no longer
        // cached.
        Map<Long, Runnable> timers = manager.mExpireRunableCache.remove(eventKey);
        if (timers != null) {
            for (Runnable timer : timers.values()) {
                manager.mHandler.removeCallbacks(timer);
            }
        }
        // Both maps change under the lock ExpireTask uses, so it sees both entries or neither.
        synchronized (manager) {
            manager.mCacheAlertEvent.remove(eventKey);
            manager.mAlertEventCount.remove(eventKey);
        }
    }
}
