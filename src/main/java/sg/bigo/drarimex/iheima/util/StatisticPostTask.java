/*
 * Holds the arguments of a statistics post so it can run later as a Runnable. run builds the
 * endpoint address with the signature as a query parameter and passes everything to
 * HttpFileTransfer.postStatisticImpl.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

final class StatisticPostTask implements Runnable {

    final Context context;
    final String domain;
    final HttpFileTransfer.ResultCallback callback;
    final String signature;
    final long timeout;

    StatisticPostTask(Context context, String domain, HttpFileTransfer.ResultCallback callback , String signature , long timeout) {
        this.context = context;
        this.domain = domain;
        this.callback = callback;
        this.signature = signature;
        this.timeout = timeout;
    }

    @Override
    public void run() {
        // The signature is concatenated without encoding, so it must already be safe to use in a
        // URL.
        HttpFileTransfer.postStatisticImpl(context, domain, callback, "https://stats.example/statistic?signature=" + signature, timeout);
    }

}
