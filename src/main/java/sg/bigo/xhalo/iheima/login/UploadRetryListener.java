package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** The sign-up's avatar upload failure message: retry uploads again, cancel signs up without it. */
final class UploadRetryListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final DialogButtonIds dialog;

    UploadRetryListener(SignupSmsVerifyUserInfoActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == DialogButtonIds.positiveId) {
            // A retry starts with the retry count set to 2 before the avatar is uploaded again.
            activity.uploadRetryCount = 2;
            activity.uploadAvatar();
        } else {
            // Cancel drops the avatar so the register info is built without one.
            activity.avatarPath = null;
            activity.avatarChanged = false;
            activity.buildRegisterInfo();
        }
    }
}
