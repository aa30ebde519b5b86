package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * Buttons of "set an avatar?": the positive one opens the photo source choice (the profile is
 * submitted when the picture comes back), the other one submits without an avatar.
 */
final class PhoneCheckCallback implements View.OnClickListener {

    private final CompleteUserInfoActivity activity;

    PhoneCheckCallback(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        if (v.getId() == DialogButtonIds.positiveId) {
            activity.submitPending = true;
            PhotoPickerUtil.showPhotoSourceDialog(activity, activity.tempPhotoFile);
        } else {
            activity.submitOrUpload();
        }
    }
}
