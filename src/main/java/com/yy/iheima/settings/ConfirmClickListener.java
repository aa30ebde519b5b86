/*
 * Handles both buttons of the feedback screen's confirm alert. Any click hides the alert, and only
 * the positive button goes on to upload the picture at the held path.
 */
package com.yy.iheima.settings;

import android.view.View;

import com.yy.yymeet.R;

class ConfirmClickListener implements View.OnClickListener {
    final CommonFeedBackActivity activity;
    final String path;

    ConfirmClickListener(CommonFeedBackActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        activity.hideCommonAlert();
        if (R.id.btn_positive == v.getId()) {
            activity.uploadPicture(path);
        }
    }
}
