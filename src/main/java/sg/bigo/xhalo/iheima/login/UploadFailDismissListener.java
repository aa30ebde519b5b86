package sg.bigo.xhalo.iheima.login;

import android.content.DialogInterface;

/** The avatar upload failure message went away: no progress stays up behind it. */
final class UploadFailDismissListener implements DialogInterface.OnDismissListener {
    final SignupSmsVerifyUserInfoActivity activity;

    UploadFailDismissListener(SignupSmsVerifyUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every way the dialog goes away (button, back key or touch outside) ends here, so the
        // progress never stays up.
        activity.hideProgress();
    }
}
