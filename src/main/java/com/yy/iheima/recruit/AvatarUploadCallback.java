package com.yy.iheima.recruit;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.URLUtil;

import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.HttpHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The avatar upload's answer: the big and small urls go into the resume, which is then submitted;
 * anything else is a failure. An answer after the timeout (AvatarUploadTimeoutTask) is dropped.
 */
class AvatarUploadCallback implements HttpHelper.ResultCallback {
    final RecruitResumeActivity activity;
    final AvatarUploadTimeoutTask timeoutTask;
    /**
     * Shared with the timeout task. Whichever sets it first acts, and the other drops out.
     */
    final AtomicBoolean hasTimeout;
    final String imagePath;

    AvatarUploadCallback(RecruitResumeActivity activity, AvatarUploadTimeoutTask timeoutTask, AtomicBoolean hasTimeout, String imagePath) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.hasTimeout = hasTimeout;
        this.imagePath = imagePath;
    }

    @Override
    public void onProgress(int progress, int total) {
        // Progress that comes after the timeout is not shown.
        if (!hasTimeout.get()) {
            activity.showUploadProgress(total, progress);
        }
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        // Cancelled first, so the timeout cannot fire after an answer.
        activity.handler.removeCallbacks(timeoutTask);
        // getAndSet lets only one of the answer and the timeout act. A finishing activity also
        // ends the upload here.
        if (hasTimeout.getAndSet(true) || activity.isFinishedOrFinishing()) {
            return;
        }
        Pair<String, String> urls = HttpHelper.parseUrlPair(result);
        // Both urls must be present and valid, or the whole answer counts as a failure.
        if (TextUtils.isEmpty(urls.first) || !URLUtil.isValidUrl(urls.first)
                || TextUtils.isEmpty(urls.second) || !URLUtil.isValidUrl(urls.second)) {
            AppLog.w(RecruitResumeActivity.TAG, "avatar upload answer without urls:" + result);
            activity.handleUploadFailure(statusCode, imagePath);
            return;
        }
        activity.dismissUploadProgress();
        // The urls are stored before the submit that sends them.
        activity.editingResume.genIconUrl(urls);
        activity.avatarView.loadAvatar(urls.second, activity.getGenderCode());
        activity.submitAvatarUpload();
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable ex) {
        activity.handler.removeCallbacks(timeoutTask);
        if (hasTimeout.getAndSet(true) || activity.isFinishedOrFinishing()) {
            return;
        }
        AppLog.w(RecruitResumeActivity.TAG, "avatar upload failed:" + statusCode);
        activity.handleUploadFailure(statusCode, imagePath);
    }
}
