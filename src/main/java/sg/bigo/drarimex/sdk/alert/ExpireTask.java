package sg.bigo.drarimex.sdk.alert;

import java.util.List;

/**
 * Drops one event that was not reported in time, and takes it out of its key's count.
 */
class ExpireTask implements Runnable {
    final AlertEventManager manager;
    final String eventKey;
    final AlertEvent event;

    ExpireTask(AlertEventManager manager, String eventKey, AlertEvent event) {
        this.manager = manager;
        this.eventKey = eventKey;
        this.event = event;
    }

    @Override
    public void run() {
        // The timer entry is dropped first, even when the event has already gone.
        manager.removeExpireRunnable(eventKey, event);
        synchronized (manager) {
            List<AlertEvent> events = manager.mCacheAlertEvent.get(eventKey);
            // The event was already removed by a clear or removal, so there is nothing to count
            // down.
            if (events == null || !events.remove(event)) {
                return;
            }
            Integer count = manager.mAlertEventCount.get(eventKey);
            // A missing count is taken as 0, giving -1, so the key is dropped. Example: a count of
            // 3 leaves 2, and the key stays.
            int left = count == null ? 0 : count - 1;
            if (events.isEmpty() || left <= 0) {
                manager.mCacheAlertEvent.remove(eventKey);
                manager.mAlertEventCount.remove(eventKey);
            } else {
                manager.mAlertEventCount.put(eventKey, left);
            }
        }
    }
}
