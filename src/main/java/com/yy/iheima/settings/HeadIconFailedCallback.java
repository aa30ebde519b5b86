package com.yy.iheima.settings;

import android.view.View;

import com.yy.iheima.util.PhotoPickerHelper;
import com.yy.yymeet.R;

/** Setting the picked picture as head icon failed: "OK" lets the user pick one again. */
class HeadIconFailedCallback implements View.OnClickListener {
    final ProfileSettingActivity activity;

    HeadIconFailedCallback(ProfileSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button reopens the picker, and only while an upload is allowed. The
        // new photo goes to the same temporary file.
        if (v.getId() == R.id.btn_positive && activity.isUploadAllowed()) {
            PhotoPickerHelper.showPhotoSourceDialog(activity, activity.tempPhotoFile);
        }
    }
}
