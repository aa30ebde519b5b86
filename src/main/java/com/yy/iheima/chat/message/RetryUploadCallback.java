package com.yy.iheima.chat.message;

import android.os.SystemClock;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

/**
 * An upload of the media sender that is tried again after a failure, with growing delays
 * ((n+1)(n+2) s, at most 10 s), at most 6 times and within two minutes; then it gives up.
 */
abstract class RetryUploadCallback implements HttpHelper.ResultCallback {
    final MediaMessageSender sender;
    final MediaMessageSender.SendAttempt attempt;
    final byte[] sessionKey;

    RetryUploadCallback(MediaMessageSender sender, MediaMessageSender.SendAttempt attempt, byte[] sessionKey) {
        this.sender = sender;
        this.attempt = attempt;
        this.sessionKey = sessionKey;
    }

    /** Starts the upload again. */
    abstract void retry();

    /** The last try failed too. */
    abstract void giveUp(int statusCode, Throwable error);

    @Override
    public void onProgress(int progress, int total) {
        BaseLogger.debug("media-manager", "http upload " + progress + "/" + total);
    }

    @Override
    public void onFailure(int statusCode, String body, Throwable error) {
        // The wait is (n+1)(n+2) s, at most 10 s: n = 0 gives 2 s, 1 gives 6 s, 2 gives 12 s
        // capped to 10 s.
        long delay = Math.min((attempt.retries + 1) * (attempt.retries + 2) * 1000L, 10 * 1000L);
        // The check counts the coming wait: a retry that would start more than two minutes after
        // startedAt is not made.
        if (attempt.retries < 6 && SystemClock.uptimeMillis() - attempt.startedAt + delay < 2 * 60 * 1000L) {
            ++attempt.retries;
            // The retry runs on the sender's handler, after the wait.
            sender.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry();
                }
            }, delay);
        } else {
            giveUp(statusCode, error);
        }
    }
}
