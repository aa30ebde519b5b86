package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.BindMailHelper;

/**
 * Result of the request to bind a mail address (HTTP status, 200 on success). On success the
 * screen says a verification mail went out and closes.
 */
final class VipJoinCallback implements BindMailHelper.BindResultCallback {

    private final BindEmailActivity activity;
    private final String email;

    VipJoinCallback(BindEmailActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onResult(int callResult, String extra) {
        // The request may end after the screen has closed; then nothing is shown.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        activity.hideProgress();
        // Only HTTP 200 counts as bound; the screen then returns RESULT_OK and closes.
        if (callResult == 200) {
            activity.tipText.setText(R.string.xhalo_setting_bind_mail_unverify_tip);
            Toast.makeText(activity, R.string.xhalo_setting_bind_mail_unverify_tip, Toast.LENGTH_LONG).show();
            activity.setResult(android.app.Activity.RESULT_OK);
            activity.finish();
        } else {
            // Any other status follows the failure text, e.g. the text and then " 403".
            Toast.makeText(activity, activity.getString(R.string.xhalo_setting_bind_mail_failed) + " " + callResult,
                    Toast.LENGTH_LONG).show();
        }
    }

    String getEmail() {
        return email;
    }
}
