/*
 * When the dialog it is attached to closes, this listener resets the activity's avatar state. It
 * clears the displayed image, the changed flag and the stored path.
 */
package com.yy.iheima.login;

import android.content.DialogInterface;

class AvatarDismissListener implements DialogInterface.OnDismissListener {
    final SignupSmsVerifyUserInfoActivity activity;

    AvatarDismissListener(SignupSmsVerifyUserInfoActivity signupSmsVerifyUserInfoActivity) {
        this.activity = signupSmsVerifyUserInfoActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.mAvatarImage.setImageBitmap(null);
        // Both fields are cleared together with the image, so no stale path or flag remains once
        // the avatar is removed.
        this.activity.avatarChanged = false;
        this.activity.mAvatarPath = null;
    }
}
