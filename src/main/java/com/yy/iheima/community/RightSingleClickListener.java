package com.yy.iheima.community;

import android.view.View;

/**
 * "Publish" button of the publish screen.
 */
class RightSingleClickListener implements View.OnClickListener {
    final PublishActivity activity;

    RightSingleClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This listener sends nothing itself; publish() decides.
        activity.publish();
    }
}
