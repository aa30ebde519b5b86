package com.yy.iheima.community;

import android.view.View;

/**
 * Tap on the anonymous post shown at the top of the detail screen: leaves reply mode, keeping the draft.
 */
class AnonymousFeedClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    AnonymousFeedClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The same action for any view; v is not read.
        activity.resetCommentInput();
    }
}
