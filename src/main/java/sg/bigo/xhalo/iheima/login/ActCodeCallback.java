package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * The avatar upload failure message: retry uploads it again (three more tries); cancel goes on
 * without the avatar.
 */
final class ActCodeCallback implements View.OnClickListener {
    final EnterUserInfoActivity activity;
    final DialogButtonIds dialog;

    ActCodeCallback(EnterUserInfoActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first for either button, so a retry that fails again can show it anew.
        dialog.dismiss();
        if (v.getId() == DialogButtonIds.positiveId) {
            activity.retryUpload();
        } else {
            activity.skipAvatar();
        }
    }
}
