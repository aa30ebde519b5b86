package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.util.Pair;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Relays the text response of an upload to a ResultCallback and, on a DNS failure of a first
 * attempt, starts the upload again through doUploadFileV2. That first attempt is marked by a null
 * host. A failure that is not from DNS, or that follows a retry, goes straight to the callback.
 * Unlike the DNS retry handler, it does not log the parsed url pair.
 */
final class FallbackResponseHandler extends TextHttpResponseHandler {
    /**
     * Optional; a null callback means results are only logged.
     */
    final/* package */HttpFileTransfer.ResultCallback callback;
    final/* package */String host;
    final/* package */Context context;
    final/* package */String url;
    final/* package */byte[] data;
    final/* package */com.loopj.android.http.RequestParams client;
    /**
     * Passed to doUploadFileV2 unchanged when the upload is restarted.
     */
    final/* package */int retryTimes;

    FallbackResponseHandler(HttpFileTransfer.ResultCallback callback, String host, Context context, String url,
            byte[] data, com.loopj.android.http.RequestParams client, int retryTimes) {
        super();
        this.callback = callback;
        this.host = host;
        this.context = context;
        this.url = url;
        this.data = data;
        this.client = client;
        this.retryTimes = retryTimes;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String result) {
        LevelLogUtil.info("Async_http", "post success. result:" + result);
        if (callback != null) {
            callback.onSuccess(statusCode, result);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        LevelLogUtil.errorWithThrowable("Async_http", "post failed:" + body, error);
        // Both conditions must hold: a host that is already set means this is a retry, and a
        // second DNS failure is reported instead of retried again.
        if (host == null && HttpFileTransfer.isDnsError(error, this.context)) {
            Pair<String, String> urlPair = HttpFileTransfer.parseUrlPair(url);
            // A null pair gives no host to retry with, so the failure is reported as is.
            if (urlPair != null) {
                HttpFileTransfer.doUploadFileV2(data, context, client, callback, urlPair.first, urlPair.second,
                        retryTimes);
            } else {
                if (callback != null) {
                    callback.onFailure(statusCode, body, error);
                }
            }
        } else {
            if (callback != null) {
                callback.onFailure(statusCode, body, error);
            }
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        if (callback != null) {
            callback.onProgress(bytesWritten, totalSize);
        }
    }
}
