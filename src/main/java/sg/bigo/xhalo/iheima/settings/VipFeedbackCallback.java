package sg.bigo.xhalo.iheima.settings;

import android.os.Handler;
import android.os.Looper;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Result of fetching the blacklist from the server: on success the service has written it to the
 * contact table, so the list is loaded again.
 */
final class VipFeedbackCallback extends ServiceCallback.Stub {

    /**
     * Service callbacks arrive on a binder thread, and views may only be touched through the main
     * looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final BlacklistActivity activity;

    VipFeedbackCallback(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishedOrFinishing()) {
                    // The reload is skipped if the screen closed before the post ran.
                    activity.loadContacts();
                }
            }
        });
    }

    /**
     * A failure leaves the shown list as it is.
     */
    @Override
    public void onFailure(int errCode) {
    }
}
