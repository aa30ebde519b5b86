package com.yy.iheima.community;

import android.view.KeyEvent;
import android.view.View;

/**
 * Backspace in an empty comment input drops the comment being replied to, so the next comment
 * goes to the post itself.
 */
class CommentKeyListener implements View.OnKeyListener {
    final FeedDetailActivity activity;

    CommentKeyListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only on key down, so one press drops the target once; with text present the key deletes
        // text as usual.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && activity.commentInput.length() == 0 && activity.replyComment != null) {
            activity.startReply(null, false);
            // Consumed so the editor does not also handle the key.
            return true;
        }
        return false;
    }
}
