package com.yy.iheima.community;

import android.view.View;

/**
 * Tap on the comment input of the detail screen: the emoji panel closes and the keyboard opens.
 */
class CommentInputClickListener implements View.OnClickListener {
    final FeedDetailActivity activity;

    CommentInputClickListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap arrives even when the input already has the focus, where the focus listener does
        // not fire.
        activity.hideEmojiPanel(true);
    }
}
