package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/** Result of the password change; reported on the main thread. */
final class ChangePwCallback extends ServiceCallback.Stub {

    private final PWSettingActivity activity;
    /** The new password as it leaves the device (encoded), for the record. */
    final String encodedNewPassword;

    ChangePwCallback(PWSettingActivity activity, String encodedNewPassword) {
        this.activity = activity;
        this.encodedNewPassword = encodedNewPassword;
    }

    @Override
    public void onSuccess() {
        // The result is handled on the UI thread and checked there, since the screen may have
        // closed while the request ran.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a closed screen a success passes silently.
                if (!activity.isFinishedOrFinishing()) {
                    activity.onPasswordChanged();
                }
            }
        });
    }

    @Override
    public void onFailure(final int errCode) {
        // The failure is logged with its code even when the screen is already gone.
        LevelLogUtil.warn("PWSettingActivity", "change password failed " + errCode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                // The progress is hidden before the error toast, so the user can try again.
                activity.hideProgress();
                Toast.makeText(activity, CallUiUtil.getErrorMessage(activity, errCode), Toast.LENGTH_LONG).show();
            }
        });
    }
}
