package sg.bigo.xhalo.iheima.login;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The answer to the sign-up's avatar upload, unless it timed out first: the avatar's URL goes
 * into the profile and the sign-up goes on; a failure is retried or reported.
 */
final class LazyAdapter implements HttpFileTransfer.ResultCallback {
    final FillNameAndAvatorActivity activity;
    final Runnable timeoutRunnable;
    final AtomicBoolean done;

    LazyAdapter(FillNameAndAvatorActivity activity, Runnable timeoutRunnable, AtomicBoolean done) {
        this.activity = activity;
        this.timeoutRunnable = timeoutRunnable;
        this.done = done;
    }

    /**
     * Progress is not shown; only the end of the upload is handled.
     */
    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onSuccess(final int statusCode, final String result) {
        // done is shared with the timeout; only the first to set it acts and any later answer
        // returns here, so the sign-up goes on at most once.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        activity.cancelUploadTimeout(timeoutRunnable);
        // An answer with an empty or null URL counts as a failure with its status code, though the
        // transfer itself succeeded.
        final String url = HttpFileTransfer.parseUrl(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    LevelLogUtil.warn("FillNameAndAvatorActivity", "upload answer without url: " + result);
                    activity.handleUploadError(statusCode);
                    return;
                }
                activity.uploading = false;
                activity.extraInfo = url;
                // A null path is not put into uploadedFlags.
                if (activity.avatarPath != null) {
                    activity.uploadedFlags.put(activity.avatarPath, true);
                }
                // Runs after extraInfo holds the URL, so the sign-up carries it.
                activity.fillInfoAndRegister();
            }
        });
    }

    @Override
    public void onFailure(final int statusCode, String result, Throwable e) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        activity.cancelUploadTimeout(timeoutRunnable);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.handleUploadError(statusCode);
            }
        });
    }
}
