package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** "Leave the sign-up?": yes closes the screen. */
final class ExitConfirmListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;

    ExitConfirmListener(SignupSmsVerifyUserInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * Either button closes the alert; only the positive one stops the countdown and then closes
     * the screen.
     */
    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        if (v.getId() == DialogButtonIds.positiveId) {
            activity.cancelCountdown();
            activity.finish();
        }
    }
}
