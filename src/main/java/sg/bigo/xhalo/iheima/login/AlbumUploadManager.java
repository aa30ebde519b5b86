package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * "Set an avatar?" before signing up without one: set picks a photo and the sign-up goes on once
 * it is cropped; skip signs up without an avatar.
 */
final class AlbumUploadManager implements View.OnClickListener {
    final FillNameAndAvatorActivity activity;

    AlbumUploadManager(FillNameAndAvatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The alert is hidden first for either choice.
        activity.hideCommonAlert();
        if (v.getId() == DialogButtonIds.positiveId) {
            // The flag is set before the picker opens, so the cropped photo continues the sign-up
            // instead of only setting the picture.
            activity.resumeAfterAvatar = true;
            PhotoPickerUtil.showPhotoSourceDialog(activity, activity.tempPhotoFile);
        } else {
            // Skip submits at once with the code kept on the activity.
            activity.submitRegistration(activity.verifyCode);
        }
    }
}
