package sg.bigo.sdk.network.connstat;

import android.os.SystemClock;

/**
 * Counts an answer; when its request was noted, adds the answer time to the average. An answer's
 * uri is its request's uri plus 256.
 */
class ResponseTask implements Runnable {
    private final ConnStatManager manager;
    private final int uri;

    ResponseTask(ConnStatManager manager, int uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void run() {
        synchronized (manager.lock) {
            if (manager.stats == null) {
                return;
            }
            // The answer to request uri 0x0100 arrives as 0x0200. Removing the entry means a
            // repeated answer is not counted twice.
            Long sentAt = manager.requestTimes.remove(uri - 256);
            if (sentAt == null) {
                return;
            }
            ConnStats s = manager.stats;
            s.responseTimes++;
            s.responseUseTimeTotal += SystemClock.elapsedRealtime() - sentAt;
            // For example, 900 ms in all over 3 answers gives an average of 300 ms.
            s.responseUseTimeAvg = (int) (s.responseUseTimeTotal / s.responseTimes);
            manager.scheduleSave();
        }
    }
}
