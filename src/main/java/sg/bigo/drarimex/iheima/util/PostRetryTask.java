/*
 * Holds the arguments of one uploadImageWithHeaders call so it can be deferred and made when this
 * Runnable runs, as a first attempt.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;

final class PostRetryTask implements Runnable {
    final byte[] data;
    final com.loopj.android.http.RequestParams client;
    final HttpFileTransfer.ResultCallback callback;
    final Context context;

    PostRetryTask(byte[] data, Context context, com.loopj.android.http.RequestParams client,
            HttpFileTransfer.ResultCallback callback) {
        this.data = data;
        this.context = context;
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Both host arguments are null here; PostResponseHandler calls this method again with the
        // parsed url parts in their place.
        HttpFileTransfer.uploadImageWithHeaders(data, context, client, callback, null, null);
    }
}
