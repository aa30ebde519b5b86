package sg.bigo.xhalo.iheima.settings;

import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Answer to the avatar upload, unless it timed out first: the URL becomes the head icon and the
 * profile is saved; a failure is retried or reported.
 */
final class PinCodeListener implements HttpFileTransfer.ResultCallback {

    private final CompleteUserInfoActivity activity;
    private final ContactSyncConfirmListener timeoutTask;
    /**
     * This flag is shared with the timeout task. Whichever sets it first handles the outcome, and
     * only once.
     */
    private final AtomicBoolean done;

    PinCodeListener(CompleteUserInfoActivity activity, ContactSyncConfirmListener timeoutTask, AtomicBoolean done) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.done = done;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onSuccess(final int statusCode, final String result) {
        // An answer after the timeout, or a second answer, is dropped.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        // The URL is parsed before the hop to the UI thread.
        final String url = HttpFileTransfer.parseUrl(result);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The timeout task is removed first, even on a closed screen, so it cannot run
                // later.
                activity.uiHandlerRemove(timeoutTask);
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                // A success without a URL is handled like a failure, by its status code.
                if (TextUtils.isEmpty(url)) {
                    LevelLogUtil.warn("CompleteUserInfoActivity", "upload answer without url: " + result);
                    activity.handleUploadResult(statusCode);
                } else {
                    activity.onHeadIconUploaded(url);
                }
            }
        });
    }

    @Override
    public void onFailure(final int statusCode, String result, Throwable e) {
        if (!done.compareAndSet(false, true)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.uiHandlerRemove(timeoutTask);
                if (!activity.isFinishedOrFinishing()) {
                    activity.handleUploadResult(statusCode);
                }
            }
        });
    }
}
