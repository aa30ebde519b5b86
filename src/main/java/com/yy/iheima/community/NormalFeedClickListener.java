package com.yy.iheima.community;

import android.view.View;

/**
 * Tap on the post shown at the top of the detail screen: leaves reply mode, keeping the draft.
 */
class NormalFeedClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    NormalFeedClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The typed text is not cleared here; SendCommentCallback clears it only after a comment
        // is sent.
        activity.resetCommentInput();
    }
}
