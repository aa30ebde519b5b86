package com.yy.iheima.community;

import android.view.View;

/**
 * The comment input of the detail screen got the focus: the emoji panel gives way to the keyboard.
 */
class CommentFocusChangeListener implements View.OnFocusChangeListener {
    final FeedDetailActivity activity;

    CommentFocusChangeListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing the focus changes nothing; only gaining it closes the emoji panel.
        if (hasFocus) {
            activity.hideEmojiPanel(false);
        }
    }
}
