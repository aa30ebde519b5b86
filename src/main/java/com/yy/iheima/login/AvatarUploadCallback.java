package com.yy.iheima.login;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The answer to the avatar upload of the name-and-avatar step: the picture is marked uploaded,
 * its URL goes into the registration, which then goes on; an answer without URL (8) or a
 * failure tries again. Progress re-arms the timeout; after it fired, answers are ignored.
 */
class AvatarUploadCallback implements HttpHelper.ResultCallback {
    final FillNameAndAvatorActivity activity;
    final Runnable timeoutTask;
    final AtomicBoolean timedOut;

    AvatarUploadCallback(FillNameAndAvatorActivity activity, Runnable timeoutTask, AtomicBoolean timedOut) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.timedOut = timedOut;
    }

    @Override
    public void onSuccess(int code, String result) {
        // Every answer first cancels the pending timeout, so it cannot fire after the result is
        // handled.
        activity.handler.removeCallbacks(timeoutTask);
        // Once timedOut is set, a late answer changes nothing.
        if (timedOut.get()) {
            return;
        }
        Pair<String, String> urls = HttpHelper.parseUrlPair(result);
        if (urls == null || TextUtils.isEmpty(urls.first)) {
            activity.retryUploadAvatar(8);
            return;
        }
        BaseLogger.info("FillNameAndAvatorActivity", "avatar uploaded " + urls.first);
        // The map is keyed by the local picture path.
        activity.uploadedAvatars.put(activity.avatarPath, true);
        activity.headIconUrl = urls.first;
        activity.registerWithPassword();
    }

    @Override
    public void onProgress(int current, int total) {
        activity.handler.removeCallbacks(timeoutTask);
        // While bytes are still moving, the timeout restarts at 10 s. At current == total none is
        // posted, so the wait for the final answer has no timeout.
        if (!timedOut.get() && current != total) {
            activity.handler.postDelayed(timeoutTask, 10000);
        }
    }

    @Override
    public void onFailure(int code, String result, Throwable t) {
        activity.handler.removeCallbacks(timeoutTask);
        if (!timedOut.get()) {
            activity.retryUploadAvatar(code);
        }
    }
}
