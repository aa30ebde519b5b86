package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** The sign-up's avatar upload failure message: retry uploads again, cancel signs up without it. */
final class VipJoinCallback implements View.OnClickListener {
    final FillNameAndAvatorActivity activity;
    final DialogButtonIds dialog;

    VipJoinCallback(FillNameAndAvatorActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == DialogButtonIds.positiveId) {
            // Retry uploads the avatar again.
            activity.retryUpload();
        } else {
            // Cancel drops the avatar and goes on with the sign-up without one.
            activity.avatarPath = null;
            activity.avatarSet = false;
            activity.fillInfoAndRegister();
        }
    }
}
