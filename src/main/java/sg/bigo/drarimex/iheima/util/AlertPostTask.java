/*
 * Holds the arguments of one short-timeout statistic post so the call can be deferred and made by
 * whichever thread runs this Runnable.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

final class AlertPostTask implements Runnable {
    final Context context;
    final String key;
    final HttpFileTransfer.ResultCallback callback;
    final long delayMillis;

    AlertPostTask(Context context, String key, HttpFileTransfer.ResultCallback callback, long delayMillis) {
        this.context = context;
        this.key = key;
        this.callback = callback;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        // The monitor URL is fixed here, and delayMillis is only passed through as the last
        // argument; run() itself does not wait.
        HttpFileTransfer.postStatisticShortTimeout(context, key, callback, "http://monitor.example", delayMillis);
    }

}
