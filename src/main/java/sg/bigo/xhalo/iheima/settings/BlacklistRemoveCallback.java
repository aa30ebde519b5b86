package sg.bigo.xhalo.iheima.settings;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** Result of taking one user off the blacklist. */
final class BlacklistRemoveCallback extends ServiceCallback.Stub {

    /**
     * Service results may arrive off the main thread, so the UI work is posted here.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final BlacklistActivity activity;
    private final int uid;

    BlacklistRemoveCallback(BlacklistActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onSuccess() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The screen may have closed before the result came back.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.hideProgress();
                // The uid was fixed at construction, so the row removed is the one the request was
                // for.
                activity.onRemoved(uid);
            }
        });
    }

    @Override
    public void onFailure(int errCode) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.hideProgress();
                Toast.makeText(activity, R.string.xhalo_setting_privacy_blacklist_update_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
