package com.yy.iheima.login;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.DensityUtil;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The answer to the avatar upload of the sign-up profile: the URL the server gave is kept for
 * the registration and the picture shown; an answer without URL, or a failure, tries again.
 * Progress re-arms the timeout; after it fired, answers are ignored.
 */
class UploadResultCallback implements HttpHelper.ResultCallback {
    final SignupProfileActivity activity;
    final Runnable timeoutTask;
    final AtomicBoolean timedOut;
    final String path;

    UploadResultCallback(SignupProfileActivity activity, Runnable timeoutTask, AtomicBoolean timedOut, String path) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.timedOut = timedOut;
        this.path = path;
    }

    @Override
    public void onSuccess(int code, String result) {
        // Every answer removes the timeout first, so it cannot fire after an answer arrived.
        activity.handler.removeCallbacks(timeoutTask);
        // After the timeout fired, a late answer is dropped and causes no retry.
        if (timedOut.get()) {
            return;
        }
        Pair<String, String> urls = HttpHelper.parseUrlPair(result);
        // An answer without a first URL is treated like a failure, and the same file is sent
        // again.
        if (urls == null || TextUtils.isEmpty(urls.first)) {
            activity.retryUploadAvatar(path);
            return;
        }
        activity.hideProgress();
        // URL and path are set together, so the registration uses the picture that was uploaded.
        activity.avatarUrl = urls.first;
        activity.avatarPath = path;
        try {
            activity.avatar.setImageBitmap(BitmapUtil.loadRoundedBitmap(path,
                    (float) DensityUtil.dipToPx(activity, 20.0f)));
        } catch (Exception e) {
            BaseLogger.warn("SignupProfileActivity", "show avatar failed: " + e);
        }
    }

    @Override
    public void onProgress(int current, int total) {
        activity.handler.removeCallbacks(timeoutTask);
        // Each progress step pushes the timeout 10 s further on. At current == total none is
        // re-armed, so the wait for the answer has no timeout.
        if (!timedOut.get() && current != total) {
            activity.handler.postDelayed(timeoutTask, 10000);
        }
    }

    @Override
    public void onFailure(int code, String result, Throwable t) {
        activity.handler.removeCallbacks(timeoutTask);
        if (!timedOut.get()) {
            activity.retryUploadAvatar(path);
        }
    }
}
