package sg.bigo.sdk.network.connstat;

import android.os.SystemClock;

/**
 * Counts a request and notes when it went out, for the answer time.
 */
class RequestTask implements Runnable {
    private final ConnStatManager manager;
    private final int uri;

    RequestTask(ConnStatManager manager, int uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            if (manager.stats != null) {
                manager.stats.requestTimes++;
                // A second request with the same uri before its answer replaces the earlier send
                // time, so the answer time is measured from the later request.
                manager.requestTimes.put(uri, SystemClock.elapsedRealtime());
                manager.scheduleSave();
            }
        }
    }
}
