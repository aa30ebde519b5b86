package sg.bigo.drarimex.sdk.alert;

import java.util.Map;

/**
 * Drops every cached event and every expiry timer.
 */
class ClearEventsTask implements Runnable {
    final AlertEventManager manager;

    ClearEventsTask(AlertEventManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Timers are cancelled before the map is cleared. Once their references are gone, queued
        // timers could no longer be removed and would still fire.
        for (Map<Long, Runnable> timers : manager.mExpireRunableCache.values()) {
            if (timers != null) {
                for (Runnable timer : timers.values()) {
                    manager.mHandler.removeCallbacks(timer);
                }
            }
        }
        manager.mExpireRunableCache.clear();
        // Lists and counts are cleared together under the manager's lock, the same lock ExpireTask
        // takes.
        synchronized (manager) {
            manager.mCacheAlertEvent.clear();
            manager.mAlertEventCount.clear();
        }
    }
}
