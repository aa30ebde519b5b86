package com.yy.iheima.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/** Posted by {@link HttpHelper#uploadImageWithRetry} from a thread without a Looper: starts the upload. */
class UploadRetryCountTask implements Runnable {
    final byte[] keyByte;
    final Context context;
    final RequestParams params;
    final HttpHelper.ResultCallback listener;
    final int count;

    UploadRetryCountTask(byte[] keyByte, Context context, RequestParams params, HttpHelper.ResultCallback listener, int count) {
        this.keyByte = keyByte;
        this.context = context;
        this.params = params;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public void run() {
        HttpHelper.uploadImageFileImpl(keyByte, context, params, listener, null, null, count);
    }
}
