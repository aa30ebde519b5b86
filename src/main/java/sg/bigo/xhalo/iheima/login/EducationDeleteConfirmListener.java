package sg.bigo.xhalo.iheima.login;

import java.util.concurrent.atomic.AtomicBoolean;

/** Ends an avatar upload of the sign-up that took more than ten seconds, as a failure. */
final class EducationDeleteConfirmListener implements Runnable {
    /**
     * 408 is the HTTP status for a request timeout.
     */
    static final int ACT_TIMEOUT = 408;

    final SignupSmsVerifyUserInfoActivity activity;
    final AtomicBoolean finished;

    EducationDeleteConfirmListener(SignupSmsVerifyUserInfoActivity activity, AtomicBoolean finished) {
        this.activity = activity;
        this.finished = finished;
    }

    @Override
    public void run() {
        // Shares the flag with the upload answer, so only whichever of the two comes first ends
        // the upload.
        if (finished.compareAndSet(false, true)) {
            activity.onAvatarUploadFailed(ACT_TIMEOUT);
        }
    }
}
