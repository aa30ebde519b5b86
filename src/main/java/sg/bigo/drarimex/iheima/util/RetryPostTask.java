/*
 * Holds the arguments of one doUploadImageFile call, including its retry count, so the upload can
 * be deferred and made when this Runnable runs.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

final class RetryPostTask implements Runnable {
    final byte[] data;
    final com.loopj.android.http.RequestParams client;
    final HttpFileTransfer.ResultCallback callback;
    final Context context;
    final int retryTimes;

    RetryPostTask(byte[] data, Context context, com.loopj.android.http.RequestParams client,
            HttpFileTransfer.ResultCallback callback, int retryTimes) {
        this.data = data;
        this.context = context;
        this.client = client;
        this.callback = callback;
        this.retryTimes = retryTimes;
    }

    @Override
    public void run() {
        // The two nulls are the host arguments; DnsRetryResponseHandler calls this same method
        // with the two parts of a parsed url in their place.
        HttpFileTransfer.doUploadImageFile(data, context, client, callback, null, null, retryTimes);
    }
}
