package com.yy.iheima.community;

import android.view.View;

/**
 * Tap on the publish editor: the emoji panel closes and the keyboard opens.
 */
class EditClickListener implements View.OnClickListener {
    final PublishActivity activity;

    EditClickListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap arrives even when the editor already has the focus.
        activity.hideEmojiPanel(true);
    }
}
