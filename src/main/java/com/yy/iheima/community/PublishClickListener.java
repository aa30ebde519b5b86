package com.yy.iheima.community;

import android.content.Intent;
import android.view.View;

/**
 * Publish button of the user's own feed screen.
 */
class PublishClickListener implements View.OnClickListener {
    final UserFeedListActivity activity;

    PublishClickListener(UserFeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the publish screen without extras and does not wait for a result.
        activity.startActivity(new Intent(activity, PublishActivity.class));
    }
}
