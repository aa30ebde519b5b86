package com.yy.sdk.alert;

import java.util.List;

/**
 * Drops an expirable event from the cache when its delay is over; the key goes when its last
 * event has gone. The count of events already added stays until the key is reported.
 */
final class ExpireRunnable implements Runnable {
    final AlertEventManager manager;
    final String eventKey;
    final AlertEvent event;

    ExpireRunnable(AlertEventManager manager, String eventKey, AlertEvent event) {
        this.manager = manager;
        this.eventKey = eventKey;
        this.event = event;
    }

    @Override
    public void run() {
        synchronized (manager) {
            List<AlertEvent> events = manager.cacheAlertEvents.get(eventKey);
            if (events != null) {
                // Removes only this event; other events of the key keep their own timers.
                events.remove(event);
                if (events.isEmpty()) {
                    manager.cacheAlertEvents.remove(eventKey);
                }
            }
        }
        // Runs outside the lock and forgets this event's timer now that it has run.
        manager.removeExpireRunnable(eventKey, event);
    }
}
