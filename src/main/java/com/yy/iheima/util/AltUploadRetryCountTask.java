package com.yy.iheima.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;

/** Posted by {@link HttpHelper#uploadBytesWithRetry} from a thread without a Looper: starts the upload. */
final class AltUploadRetryCountTask extends UploadRetryCountTask {

    AltUploadRetryCountTask(byte[] keyByte, Context context, RequestParams params, HttpHelper.ResultCallback listener, int count) {
        super(keyByte, context, params, listener, count);
    }

    @Override
    public void run() {
        // The first attempt has no host or url, because only a retry supplies them.
        HttpHelper.uploadFileWithRetryImpl(keyByte, context, params, listener, null, null, count);
    }
}
