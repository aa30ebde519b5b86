package com.yy.iheima.community.mediashare;

import android.view.View;

/**
 * "Publish" button of the video publish screen.
 */
class PublishClickListener implements View.OnClickListener {
    final MediaSharePublishActivity activity;

    PublishClickListener(MediaSharePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Every tap calls publish; nothing here blocks a second tap.
        activity.publish();
    }
}
