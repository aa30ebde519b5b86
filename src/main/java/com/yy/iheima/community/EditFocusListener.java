package com.yy.iheima.community;

import android.view.View;

/**
 * The publish editor got the focus: the emoji panel gives way to the keyboard.
 */
class EditFocusListener implements View.OnFocusChangeListener {
    final PublishActivity activity;

    EditFocusListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining the focus acts; losing it leaves the emoji panel as it is.
        if (hasFocus) {
            activity.hideEmojiPanel(false);
        }
    }
}
