package com.yy.sdk.alert;

import android.os.Handler;

import java.util.Map;

/**
 * Drops every cached event, count and expire timer, as at log-out.
 */
final class ClearEventsRunnable implements Runnable {
    final AlertEventManager manager;

    ClearEventsRunnable(AlertEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The event cache is guarded by the manager's lock, as in ExpireRunnable.
        synchronized (manager) {
            manager.cacheAlertEvents.clear();
        }
        manager.alertEventCounts.clear();
        Handler handler = manager.handler;
        if (handler != null) {
            for (Map<Long, Runnable> timers : manager.expireRunnables.values()) {
                for (Runnable r : timers.values()) {
                    handler.removeCallbacks(r);
                }
            }
        }
        // Cleared after the timers are taken off the handler, so none is lost before it is
        // cancelled.
        manager.expireRunnables.clear();
    }
}
