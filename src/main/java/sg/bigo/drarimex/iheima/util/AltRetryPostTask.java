/*
 * Holds the arguments of one doUploadFileV2 call so it can be deferred and made later by whatever
 * thread runs this Runnable, with the retry count carried along unchanged.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

final class AltRetryPostTask implements Runnable {
    final byte[] data;
    final com.loopj.android.http.RequestParams client;
    final HttpFileTransfer.ResultCallback callback;
    final Context context;
    final int retryTimes;

    AltRetryPostTask(byte[] data, Context context, com.loopj.android.http.RequestParams client,
            HttpFileTransfer.ResultCallback callback, int retryTimes) {
        this.data = data;
        this.context = context;
        this.client = client;
        this.callback = callback;
        this.retryTimes = retryTimes;
    }

    @Override
    public void run() {
        // The two nulls are the host arguments; FallbackResponseHandler calls this same method
        // with the two parts of a parsed url in their place.
        HttpFileTransfer.doUploadFileV2(data, context, client, callback, null, null, retryTimes);
    }
}
