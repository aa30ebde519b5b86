package sg.bigo.xhalo.iheima.settings;

import java.util.concurrent.atomic.AtomicBoolean;

/** Ends an avatar upload that took over ten seconds as a failure (408); its late answer is ignored. */
final class ContactSyncConfirmListener implements Runnable {

    /**
     * Reported through handleUploadResult like a result code of the upload itself.
     */
    static final int UPLOAD_TIMEOUT = 408;

    private final CompleteUserInfoActivity activity;
    private final AtomicBoolean done;

    ContactSyncConfirmListener(CompleteUserInfoActivity activity, AtomicBoolean done) {
        this.activity = activity;
        this.done = done;
    }

    @Override
    public void run() {
        // done is shared with the upload's own answer: whichever of the two sets it first is
        // handled, the other is dropped.
        if (done.compareAndSet(false, true) && !activity.isFinishedOrFinishing()) {
            activity.handleUploadResult(UPLOAD_TIMEOUT);
        }
    }
}
