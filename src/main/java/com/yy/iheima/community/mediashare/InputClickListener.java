package com.yy.iheima.community.mediashare;

import android.view.View;

/**
 * Tap on the comment input: the emoji panel closes and the keyboard opens.
 */
class InputClickListener implements View.OnClickListener {
    final MediaShareDetailAllCommentsActivity activity;

    InputClickListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes true here, while gaining focus passes false.
        activity.hideEmojiPanel(true);
    }
}
