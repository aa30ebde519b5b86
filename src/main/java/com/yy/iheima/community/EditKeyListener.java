package com.yy.iheima.community;

import android.view.KeyEvent;
import android.view.View;

import com.yy.iheima.community.mediashare.util.MentionHelper;

/**
 * Backspace right after a mention in the publish editor removes the whole "@name", so no half
 * mention is sent.
 */
class EditKeyListener implements View.OnKeyListener {
    final PublishActivity activity;

    EditKeyListener(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Other keys and key up pass through to the editor.
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // True consumes the key after the mention is removed; false lets the editor delete one
        // character.
        return MentionHelper.deleteMentionBefore(activity.editText, activity.replaceMap);
    }
}
