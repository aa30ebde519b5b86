package com.yy.iheima.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/** Posted by {@link HttpHelper#uploadImage} from a thread without a Looper: starts the upload. */
final class UploadRetryTask implements Runnable {
    final byte[] keyByte;
    final Context context;
    final RequestParams params;
    final HttpHelper.ResultCallback listener;

    UploadRetryTask(byte[] keyByte, Context context, RequestParams params, HttpHelper.ResultCallback listener) {
        this.keyByte = keyByte;
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpHelper.uploadBytesWithHost(keyByte, context, params, listener, null, null);
    }
}
