/*
 * Click handler that opens FeedBackActivity from the common feedback screen without finishing the
 * common screen.
 */
package com.yy.iheima.settings;

import android.content.Intent;
import android.view.View;

class OpenFeedbackClickListener implements View.OnClickListener {
    final CommonFeedBackActivity activity;

    OpenFeedbackClickListener(CommonFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
    }
}
