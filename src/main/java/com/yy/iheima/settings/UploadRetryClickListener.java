/*
 * Handles the upload-failure dialog: the positive button shows progress and restarts the upload
 * with the callback's url, and any button closes the alert.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.yymeet.R;

class UploadRetryClickListener implements View.OnClickListener {

    final AvatarUploadCallback callback;

    UploadRetryClickListener(AvatarUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_positive) {
            callback.activity.showProgress(R.string.uploading_avatar);
            callback.activity.updateHeadIconUrl(callback.url);
        }
        // Runs after a retry has started as well, so only the dialog closes while the progress
        // indicator stays.
        callback.activity.hideCommonAlert();
    }
}
