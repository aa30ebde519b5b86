package com.yy.iheima.login;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.util.AvatarUtils;
import com.yy.yymeet.R;

/**
 * The set-an-avatar hint of the sign-up profile: "go set" opens the photo picker, "skip" goes on
 * to the password step without an avatar.
 */
class GoSetAvatarListener implements View.OnClickListener {
    final SignupProfileActivity activity;
    final Intent next;

    GoSetAvatarListener(SignupProfileActivity activity, Intent next) {
        this.activity = activity;
        this.next = next;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            // When uploads are not allowed, "go set" does nothing and the hint stays open.
            if (activity.isUploadAllowed()) {
                AvatarUtils.choosePhoto(activity, activity.tempPhotoFile);
            }
        } else {
            // Skip finishes this step after starting the next, so Back does not come here again.
            activity.startActivity(next);
            activity.finish();
        }
    }
}
