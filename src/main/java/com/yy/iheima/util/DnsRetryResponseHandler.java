package com.yy.iheima.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/** Answer of {@link HttpHelper#uploadImage}'s upload (one DNS retry). */
final class DnsRetryResponseHandler extends UploadResponseHandler {

    DnsRetryResponseHandler(HttpHelper.ResultCallback listener, String resolvedUrl, Context context,
            String baseUrl, byte[] keyByte, RequestParams params) {
        super(listener, resolvedUrl, context, baseUrl, keyByte, params);
    }

    @Override
    void retry(String host, String url) {
        HttpHelper.uploadBytesWithHost(keyByte, context, params, listener, host, url);
    }
}
