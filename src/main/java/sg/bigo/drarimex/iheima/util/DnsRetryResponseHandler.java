/*
 * Receives the text response of an upload and relays it to a ResultCallback, with one DNS fallback
 * that retries through doUploadImageFile. Success and progress are forwarded as they come. A
 * failure is retried only when host is null and HttpFileTransfer.isDnsError reports a DNS error;
 * in every other case the callback gets the failure. All fields are set once in the constructor.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.util.Pair;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class DnsRetryResponseHandler extends TextHttpResponseHandler {
    /**
     * May be null; each forward checks it first, so with no callback results are only logged.
     */
    final/* package */HttpFileTransfer.ResultCallback callback;
    /**
     * Null marks a first attempt; only then can a DNS failure lead to a retry.
     */
    final/* package */String host;
    final/* package */Context context;
    final/* package */String url;
    final/* package */byte[] data;
    final/* package */com.loopj.android.http.RequestParams client;
    /**
     * Handed on unchanged to the retry; this handler never counts it down.
     */
    final/* package */int retryTimes;

    DnsRetryResponseHandler(HttpFileTransfer.ResultCallback callback, String host, Context context, String url,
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
        LevelLogUtil.info("Async_http", "post success. code=" + statusCode + ",result=" + result);
        if (callback != null) {
            callback.onSuccess(statusCode, result);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        LevelLogUtil.errorWithThrowable("Async_http", "post failed:" + statusCode + " body:" + body, error);
        // The DNS check runs only after the host test passes, because && short-circuits.
        if (host == null && HttpFileTransfer.isDnsError(error, this.context)) {
            Pair<String, String> urlPair = HttpFileTransfer.parseUrlPair(url);
            LevelLogUtil.error("Async_http", "post failed by DNS, urlHost:" + urlPair);
            // A url that does not split into a pair ends the attempt, and the callback gets the
            // original status, body and error.
            if (urlPair != null) {
                HttpFileTransfer.doUploadImageFile(data, context, client, callback, urlPair.first, urlPair.second,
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
