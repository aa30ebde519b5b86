package com.yy.iheima.recruit;

import android.view.View;

import com.yy.yymeet.R;

/**
 * The "avatar upload failed" dialog: retry uploads the picture once more, cancel leaves it.
 */
class AvatarRetryClickListener implements View.OnClickListener {
    final RecruitResumeActivity activity;
    final String imagePath;

    AvatarRetryClickListener(RecruitResumeActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {
        // Any other view id, cancel among them, starts no upload.
        if (v.getId() == R.id.btn_positive) {
            // One more try by hand; its failure shows this dialog again.
            activity.uploadRetries = 0;
            activity.uploadAvatar(imagePath);
        }
    }
}
