package sg.bigo.xhalo.iheima.login;

import java.util.concurrent.atomic.AtomicBoolean;

/** Ends an avatar upload of the sign-up that took more than ten seconds, as a failure. */
final class ProductListCallback implements Runnable {
    static final int ACT_TIMEOUT = 408;

    final FillNameAndAvatorActivity activity;
    final AtomicBoolean done;

    ProductListCallback(FillNameAndAvatorActivity activity, AtomicBoolean done) {
        this.activity = activity;
        this.done = done;
    }

    @Override
    public void run() {
        // compareAndSet lets exactly one holder of this flag claim the outcome; once done is true,
        // the timeout does nothing.
        if (done.compareAndSet(false, true)) {
            activity.handleUploadError(ACT_TIMEOUT);
        }
    }
}
