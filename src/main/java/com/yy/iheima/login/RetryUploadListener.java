package com.yy.iheima.login;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The avatar-upload-failed dialog of the sign-up profile: "retry" uploads the picture once more,
 * "cancel" drops it.
 */
class RetryUploadListener implements View.OnClickListener {
    final SignupProfileActivity activity;
    final String path;

    RetryUploadListener(SignupProfileActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button uploads the same path again; any other click does nothing here.
        if (v.getId() == R.id.btn_positive) {
            activity.uploadAvatar(path);
        }
    }
}
