package sg.bigo.xhalo.iheima.login;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The answer to the avatar upload of the profile step, unless the upload timed out first: the
 * URL is kept as the head icon and the step goes on; a failure is retried or reported.
 */
final class UploadCallback implements HttpFileTransfer.ResultCallback {
    final EnterUserInfoActivity activity;
    final UploadTimeoutTask timeoutTask;
    final AtomicBoolean canceled;

    UploadCallback(EnterUserInfoActivity activity, UploadTimeoutTask timeoutTask, AtomicBoolean canceled) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.canceled = canceled;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onSuccess(final int statusCode, final String result) {
        // Only the first of success, failure and timeout to set the shared flag goes on. A late
        // answer is dropped.
        if (!canceled.compareAndSet(false, true)) {
            return;
        }
        // Stops the pending timeout before the UI work.
        activity.cancelUploadTimeout(timeoutTask);
        final String url = HttpFileTransfer.parseUrl(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An answer without a URL is treated as a failed upload with its status code.
                if (TextUtils.isEmpty(url)) {
                    LevelLogUtil.warn(EnterUserInfoActivity.TAG, "upload answer without url: " + result);
                    activity.onUploadResult(statusCode);
                    return;
                }
                activity.headIconUrl = url;
                if (activity.imagePath != null) {
                    // Records that this image path was uploaded.
                    activity.uploadedImages.put(activity.imagePath, true);
                }
                activity.proceed();
            }
        });
    }

    @Override
    public void onFailure(final int statusCode, String result, Throwable e) {
        if (!canceled.compareAndSet(false, true)) {
            return;
        }
        activity.cancelUploadTimeout(timeoutTask);
        LevelLogUtil.warn(EnterUserInfoActivity.TAG, "upload head icon failed " + statusCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onUploadResult(statusCode);
            }
        });
    }
}
