package com.yy.sdk.alert;

import android.os.Handler;

import java.util.Map;

/**
 * Drops every cached event of the key, its count and its expire timers.
 */
final class RemoveEventRunnable implements Runnable {
    final AlertEventManager manager;
    final String eventKey;

    RemoveEventRunnable(AlertEventManager manager, String eventKey) {
        this.manager = manager;
        this.eventKey = eventKey;
    }

    @Override
    public void run() {
        synchronized (manager) {
            manager.cacheAlertEvents.remove(eventKey);
        }
        manager.alertEventCounts.remove(eventKey);
        // Taken out of the map first, then each still-posted timer is cancelled, so none runs for
        // the removed key.
        Map<Long, Runnable> timers = manager.expireRunnables.remove(eventKey);
        Handler handler = manager.handler;
        if (timers != null && handler != null) {
            for (Runnable r : timers.values()) {
                handler.removeCallbacks(r);
            }
        }
    }
}
