package com.yy.iheima.community.mediashare;

import android.view.View;

/**
 * The comment input got the focus: the emoji panel gives way to the keyboard.
 */
class InputFocusListener implements View.OnFocusChangeListener {
    final MediaShareDetailAllCommentsActivity activity;

    InputFocusListener(MediaShareDetailAllCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus acts; losing it leaves the emoji panel as it is.
        if (hasFocus) {
            activity.hideEmojiPanel(false);
        }
    }
}
