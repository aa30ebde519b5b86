package sg.bigo.xhalo.iheima.login;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The answer to the sign-up's avatar upload, unless it timed out first: the avatar's URL goes
 * into the sign-up and it goes on; a failure is retried or reported.
 */
final class WorkDeleteConfirmListener implements HttpFileTransfer.ResultCallback {
    final SignupSmsVerifyUserInfoActivity activity;
    final Runnable timeout;
    /**
     * Shared flag. Whoever sets it first handles the upload's end, and every later answer is
     * ignored.
     */
    final AtomicBoolean finished;

    WorkDeleteConfirmListener(SignupSmsVerifyUserInfoActivity activity, Runnable timeout, AtomicBoolean finished) {
        this.activity = activity;
        this.timeout = timeout;
        this.finished = finished;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onSuccess(final int statusCode, final String result) {
        // compareAndSet makes success, failure and the timeout mutually exclusive. An answer
        // arriving after the flag was set is dropped.
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        // The pending timeout is removed as soon as this answer wins, before the UI hop.
        activity.cancelUploadTimeout(timeout);
        final String url = HttpFileTransfer.parseUrl(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A success answer whose parsed URL is empty is handled like a failed upload, with
                // its status code.
                if (TextUtils.isEmpty(url)) {
                    LevelLogUtil.warn(SignupSmsVerifyUserInfoActivity.TAG, "upload answer without url: " + result);
                    activity.onAvatarUploadFailed(statusCode);
                    return;
                }
                activity.avatarUrl = url;
                // Marks the local file as uploaded, keyed by its path. Nothing is marked when
                // there is no path.
                if (activity.avatarPath != null) {
                    activity.avatarUploadStatus.put(activity.avatarPath, true);
                }
                // Runs only after avatarUrl is set, so the sign-up carries the uploaded avatar.
                activity.buildRegisterInfo();
            }
        });
    }

    @Override
    public void onFailure(final int statusCode, String result, Throwable e) {
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        activity.cancelUploadTimeout(timeout);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onAvatarUploadFailed(statusCode);
            }
        });
    }
}
