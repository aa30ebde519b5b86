package com.yy.iheima.community;

import com.yy.iheima.outlets.FeedManager;
import com.yy.yymeet.R;

/**
 * How many anonymous posts the server still allows today, for the publish screen's header; none
 * left while in anonymous mode brings up the limit dialog.
 */
class ServiceBindCallback implements FeedManager.ResultCallback<Integer> {
    final PublishActivity activity;

    ServiceBindCallback(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Integer remain) {
        // A null result or a closed screen keeps the earlier count.
        if (remain == null || activity.isFinishing()) {
            return;
        }
        // Stored even in real-name mode, so a later switch to anonymous can use it.
        activity.todayAnonymousRemain = remain;
        if (activity.anonymous) {
            activity.anonymousRemainText.setText(
                    activity.getString(R.string.community_publish_today_anonymous_remain, remain));
            // With none left in anonymous mode, the dialog's action switches the screen back to
            // real name.
            if (remain == 0) {
                activity.showAnonymousLimitDialog();
            }
        }
    }

    @Override
    public void onFailed(int reason) {
        // the count stays unknown (-1) and is asked again next time anonymous mode is chosen
    }
}
