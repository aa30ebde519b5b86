/*
 * Focus listener for the comment input. It calls showInput(false) unless the emoji flag is set,
 * then clears that flag and any error on the input.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.view.View;

class CommentFocusListener implements View.OnFocusChangeListener {
    final MediaShareDetailAllCommentsActivity activity;

    CommentFocusListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (!activity.emojiShown) {
            activity.showInput(false);
        }
        // Cleared after every change, so the flag suppresses exactly one focus change.
        activity.emojiShown = false;
        activity.commentInput.setError(null);
    }
}
