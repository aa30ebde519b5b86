package sg.bigo.xhalo.iheima.login;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ends an avatar upload that took more than ten seconds as a failure (retried or reported); the
 * upload's own answer is then ignored.
 */
final class UploadTimeoutTask implements Runnable {
    /** The result code reported for a timed-out upload. */
    static final int ACT_TIMEOUT = 408;

    final EnterUserInfoActivity activity;
    /**
     * Shared with the upload's callback. Only one of the two sets it.
     */
    final AtomicBoolean canceled;

    UploadTimeoutTask(EnterUserInfoActivity activity, AtomicBoolean canceled) {
        this.activity = activity;
        this.canceled = canceled;
    }

    @Override
    public void run() {
        // If the answer already came, this does nothing. If this wins, the upload's later answer
        // is ignored.
        if (canceled.compareAndSet(false, true)) {
            activity.onUploadResult(ACT_TIMEOUT);
        }
    }
}
