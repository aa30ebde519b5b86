package sg.bigo.xhalo.iheima.login;

import android.view.View;

import sg.bigo.xhalo.iheima.util.PhotoPickerUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

/**
 * "Set an avatar?" before signing up without one: set picks a photo and the sign-up goes on once
 * it is cropped; skip signs up without an avatar.
 */
final class AvatarSkipListener implements View.OnClickListener {
    final SignupSmsVerifyUserInfoActivity activity;
    final String pin;

    AvatarSkipListener(SignupSmsVerifyUserInfoActivity activity, String pin) {
        this.activity = activity;
        this.pin = pin;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        if (v.getId() == DialogButtonIds.positiveId) {
            // The flag is set before the picker opens, so the cropped photo continues the sign-up.
            activity.submitAfterAvatar = true;
            PhotoPickerUtil.showPhotoSourceDialog(activity, activity.tempPhotoFile);
        } else {
            // Skip signs up at once with the pin this dialog was built with. Set uses the pin only
            // by way of the flag.
            activity.submitSignup(pin);
        }
    }
}
