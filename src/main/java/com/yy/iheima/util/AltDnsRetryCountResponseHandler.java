package com.yy.iheima.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/** Answer of {@link HttpHelper#uploadBytesWithRetry}'s upload (one DNS retry, the attempt count kept). */
final class AltDnsRetryCountResponseHandler extends UploadResponseHandler {
    final int count;

    AltDnsRetryCountResponseHandler(HttpHelper.ResultCallback listener, String resolvedUrl, Context context,
            String baseUrl, byte[] keyByte, RequestParams params, int count) {
        super(listener, resolvedUrl, context, baseUrl, keyByte, params);
        this.count = count;
    }

    @Override
    void retry(String host, String url) {
        // A retry goes back through the count-keeping upload with the host and url it was given,
        // and passes the attempt count on unchanged.
        HttpHelper.uploadFileWithRetryImpl(keyByte, context, params, listener, host, url, count);
    }
}
