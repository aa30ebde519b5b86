package sg.bigo.sdk.network.linkd;

import android.os.SystemClock;

/**
 * Checks the login step in progress each second: it is sent again when its next retry falls due,
 * and fails the login (13) once its whole timeout has passed.
 */
class LoginTimeoutTask implements Runnable {
    private final LinkdConn conn;

    LoginTimeoutTask(LinkdConn conn) {
        this.conn = conn;
    }

    @Override
    public void run() {
        LinkdConn.SendTask task = conn.currentTask;
        if (task == null || conn.loggedIn) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The whole timeout counts from the step's start, retries included, so retries never
        // extend it.
        if (now - task.startTime >= task.timeout) {
            conn.disconnect(13);
            return;
        }
        if (now >= task.nextRetryTime && task.retryCount < task.maxRetry) {
            task.retryCount++;
            // Retries are spread evenly, e.g. timeout 12000 ms with maxRetry 3 gives a resend
            // every 3000 ms.
            task.nextRetryTime = now + task.timeout / (task.maxRetry + 1);
            // Rewound so the resend starts from the packet's first byte.
            task.data.rewind();
            conn.send(task.data);
        }
        // Rescheduled on every pass that does not end the login, so the check keeps running.
        conn.scheduleTimeout();
    }
}
