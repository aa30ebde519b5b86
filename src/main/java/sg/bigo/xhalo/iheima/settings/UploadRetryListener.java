package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/** Buttons of the upload failure message: retry uploads again, cancel saves without the avatar. */
final class UploadRetryListener implements View.OnClickListener {

    private final CompleteUserInfoActivity activity;
    private final DialogButtonIds dialog;

    UploadRetryListener(CompleteUserInfoActivity activity, DialogButtonIds dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is closed before either action runs.
        dialog.dismiss();
        // Any button other than the positive one, not only cancel, saves without the avatar.
        if (v.getId() == DialogButtonIds.positiveId) {
            activity.retryUpload();
        } else {
            activity.skipAvatar();
        }
    }
}
