/*
 * Retry handler for the help web page: hides the retry view, schedules the loading view to be
 * hidden if it is showing, and reloads the page.
 */
package com.yy.iheima.settings;

import android.view.View;

class HelpWebClickListener implements View.OnClickListener {
    final HelpAndFeedbackWebActivity activity;

    HelpWebClickListener(HelpAndFeedbackWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.retryView.setVisibility(View.GONE);
        if (activity.loadingView.isShown()) {
            // hideLoadingTask runs 200 ms later on the activity's handler, not at once.
            activity.handler.postDelayed(activity.hideLoadingTask, 200);
        }
        activity.reload(false);
    }

}
