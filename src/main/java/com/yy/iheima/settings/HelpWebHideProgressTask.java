/*
 * Delayed task that hides the help page's loading view.
 */
package com.yy.iheima.settings;

import android.view.View;

class HelpWebHideProgressTask implements Runnable {
    final HelpAndFeedbackWebActivity activity;

    HelpWebHideProgressTask(HelpAndFeedbackWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Because the task runs after a delay, it skips the view change once the activity is
        // finishing or destroyed.
        if (!activity.isFinishing() && !activity.isActivityDestroyed()) {
            activity.loadingView.setVisibility(View.GONE);
        }
    }

}
