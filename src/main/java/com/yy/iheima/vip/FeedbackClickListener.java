/*
 * Click handler that starts feedback submission by calling the activity's submitFeedback; it keeps
 * no state of its own.
 */
package com.yy.iheima.vip;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final VipFeedbackActivity activity;

    FeedbackClickListener(VipFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.submitFeedback();
    }
}
