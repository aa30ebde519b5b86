package com.yy.iheima.community;

import android.view.View;

/**
 * Tap on the profile post shown at the top of the detail screen: leaves reply mode, keeping the draft.
 */
class ProfileFeedClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    ProfileFeedClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The typed text stays; only reply mode is left.
        activity.resetCommentInput();
    }
}
