package sg.bigo.xhalo.iheima.settings;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** Result of blocking a chat partner: on success the chooser closes so the blacklist reloads. */
final class LoadContactsCallback extends ServiceCallback.Stub {

    /**
     * The service calls back off the main thread; the results are posted to the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ChatHistoryChooseActivity activity;

    LoadContactsCallback(ChatHistoryChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The chooser may have closed while the request ran.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.hideProgress();
                // RESULT_OK tells the caller to reload the blacklist.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @Override
    public void onFailure(int errCode) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // On failure the chooser stays open, so the user can try again.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.hideProgress();
                Toast.makeText(activity, R.string.xhalo_setting_privacy_blacklist_update_failure, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
