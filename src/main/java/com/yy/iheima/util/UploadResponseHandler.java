package com.yy.iheima.util;

import android.content.Context;
import android.util.Pair;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.sdk.util.BaseLogger;

import org.apache.http.Header;

/**
 * Answer of an upload to the file server: the server's reply (JSON with the file's url) goes to
 * the listener; a first attempt that failed on DNS is sent again once to the address resolved by
 * {@link HttpHelper#resolveUrlHost} with the original host name as Host header.
 */
abstract class UploadResponseHandler extends AsyncHttpResponseHandler {
    final HttpHelper.ResultCallback listener;
    /** The resolved url of a retry; null on the first attempt. */
    final String resolvedUrl;
    final Context context;
    final String baseUrl;
    final byte[] keyByte;
    final RequestParams params;

    UploadResponseHandler(HttpHelper.ResultCallback listener, String resolvedUrl, Context context,
            String baseUrl, byte[] keyByte, RequestParams params) {
        this.listener = listener;
        this.resolvedUrl = resolvedUrl;
        this.context = context;
        this.baseUrl = baseUrl;
        this.keyByte = keyByte;
        this.params = params;
    }

    /** Sends the same upload again with the Host header and the resolved url. */
    abstract void retry(String host, String url);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // This uses the platform default charset, which is UTF-8 on Android.
        String body = responseBody == null ? "" : new String(responseBody);
        BaseLogger.info("Async_http", "upload success: statusCode=" + statusCode + ", response=" + body);
        if (listener != null) {
            listener.onSuccess(statusCode, body);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        BaseLogger.errorWithThrowable("Async_http", "upload failed:" + statusCode, error);
        // Only a first attempt (resolvedUrl null) is retried, so a retry that also fails on DNS
        // cannot loop. There is at most one retry.
        if (resolvedUrl == null && error != null && HttpHelper.isDnsError(error, context)) {
            Pair<String, String> result = HttpHelper.resolveUrlHost(baseUrl);
            // When the host cannot be resolved, the listener is told of the original failure.
            if (result != null) {
                retry(result.first, result.second);
                // The listener is not told of this failure.
                return;
            }
        }
        if (listener != null) {
            // Without a body the status code is passed as text, so 500 gives "500".
            listener.onFailure(statusCode, responseBody == null ? Integer.toString(statusCode) : new String(responseBody), error);
        }
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        if (listener != null) {
            listener.onProgress(bytesWritten, totalSize);
        }
    }
}
