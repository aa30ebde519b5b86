/*
 * Relays the text response of an upload made through uploadImageWithHeaders to a ResultCallback
 * and, on a DNS failure of a first attempt, calls that method again with the parsed url parts. A
 * null host marks the first attempt. Unlike the other two response handlers, it has no retry count
 * and filters progress reports by total size. The callback may be null, and each forward checks
 * it.
 */
package sg.bigo.drarimex.iheima.util;

import android.content.Context;
import android.util.Pair;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

final class PostResponseHandler extends TextHttpResponseHandler {
    final/* package */HttpFileTransfer.ResultCallback callback;
    /**
     * Null on a first attempt; the DNS retry is allowed only then.
     */
    final/* package */String host;
    final/* package */Context context;
    final/* package */String url;
    final/* package */byte[] data;
    final/* package */com.loopj.android.http.RequestParams client;

    PostResponseHandler(HttpFileTransfer.ResultCallback callback, String host, Context context, String url,
            byte[] data, com.loopj.android.http.RequestParams client) {
        super();
        this.callback = callback;
        this.host = host;
        this.context = context;
        this.url = url;
        this.data = data;
        this.client = client;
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
        LevelLogUtil.errorWithThrowable("Async_http", "post failed:" + body, error);
        // Non-DNS failures, and any failure when host is set, go straight to the callback.
        if (host == null && HttpFileTransfer.isDnsError(error, this.context)) {
            Pair<String, String> urlPair = HttpFileTransfer.parseUrlPair(url);
            // uploadImageWithHeaders takes no retry count, so this fallback carries only the data,
            // request params and callback.
            if (urlPair != null) {
                HttpFileTransfer.uploadImageWithHeaders(data, context, client, callback, urlPair.first, urlPair.second);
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
        // The base handler is told of the progress first, before the size filter below decides
        // whether the callback hears of it.
        super.onProgress(bytesWritten, totalSize);
        // progress with a total size of 4096 is not forwarded
        if (totalSize != 4096 && callback != null) {
            callback.onProgress(bytesWritten, totalSize);
        }
    }
}
