package sg.bigo.drarimex.sdk.stat;

import android.os.SystemClock;

/**
 * Every five minutes while the service runs: credits the time since the last event and sends
 * finished days once their report time has come.
 */
class ReportTask implements Runnable {
    /**
     * 300000 ms is five minutes.
     */
    static final long PERIOD = 300000L;
    final StatManager manager;

    ReportTask(StatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.handleEvent(4, System.currentTimeMillis(), SystemClock.elapsedRealtime(), 0);
        // Removing first means a second start never leaves two chains of this task posted.
        manager.handler.removeCallbacks(this);
        manager.handler.postDelayed(this, PERIOD);
    }
}
