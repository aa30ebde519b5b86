package com.yy.iheima.login;

import android.content.DialogInterface;

/**
 * Closing the avatar-upload-failed dialog of the name-and-avatar step drops the picture, so the
 * next submit registers without it or with a newly picked one.
 */
class AvatarDialogDismissListener implements DialogInterface.OnDismissListener {
    final FillNameAndAvatorActivity activity;

    AvatarDialogDismissListener(FillNameAndAvatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismiss, including cancel and back. The retry button detaches this
        // listener first so the picture is kept.
        activity.clearAvatar();
    }
}
