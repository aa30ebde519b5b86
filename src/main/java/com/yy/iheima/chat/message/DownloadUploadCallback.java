package com.yy.iheima.chat.message;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.yy.iheima.util.HttpHelper;

/**
 * A transfer of the media sender for another caller: the result goes to that caller, failures
 * are tried again first.
 */
class DownloadUploadCallback extends RetryUploadCallback {
    final HttpHelper.ResultCallback callback;
    final Context context;
    final RequestParams params;

    DownloadUploadCallback(MediaMessageSender sender, HttpHelper.ResultCallback callback,
            MediaMessageSender.SendAttempt attempt, Context context, byte[] sessionKey, RequestParams params) {
        super(sender, attempt, sessionKey);
        this.callback = callback;
        this.context = context;
        this.params = params;
    }

    @Override
    public void onSuccess(int statusCode, String body) {
        // Without a caller callback, results are dropped.
        if (callback != null) {
            callback.onSuccess(statusCode, body);
        }
    }

    @Override
    public void onProgress(int progress, int total) {
        if (callback != null) {
            callback.onProgress(progress, total);
        }
    }

    @Override
    void retry() {
        // The same attempt is passed on, so the retry state carries over to the new download.
        sender.downloadMediaImpl(context, sessionKey, params, callback, attempt);
    }

    @Override
    void giveUp(int statusCode, Throwable error) {
        if (callback != null) {
            // No body is passed on a final failure.
            callback.onFailure(statusCode, null, error);
        }
    }
}
