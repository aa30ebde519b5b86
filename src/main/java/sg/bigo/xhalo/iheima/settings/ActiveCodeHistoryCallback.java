package sg.bigo.xhalo.iheima.settings;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** Result of unbinding the mail with the password; on success the screen closes with RESULT_OK. */
final class ActiveCodeHistoryCallback extends ServiceCallback.Stub {

    /**
     * Service results may arrive off the main thread, so the UI work is posted to the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final BindEmailUnbindActivity activity;

    ActiveCodeHistoryCallback(BindEmailUnbindActivity activity) {
        this.activity = activity;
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
                // RESULT_OK is set before finish, so the calling screen receives it.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
    }

    @Override
    public void onFailure(final int errCode) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.hideProgress();
                // The error code is appended to the message, for example "... 13".
                Toast.makeText(activity, activity.getString(R.string.xhalo_setting_unbind_mail_failed) + " " + errCode,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
