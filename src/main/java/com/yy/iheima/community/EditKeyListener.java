package com.yy.iheima.community;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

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
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN
                || activity.replaceMap.isEmpty()) {
            return false;
        }
        int pos = activity.editText.getSelectionStart();
        if (pos != activity.editText.getSelectionEnd() || pos <= 1) {
            return false;
        }
        Editable editable = activity.editText.getEditableText();
        String text = editable.toString();
        int at = text.lastIndexOf('@', pos - 1);
        if (at >= 0 && activity.replaceMap.containsKey(text.substring(at, pos))) {
            editable.delete(at, pos);
            return true;
        }
        return false;
    }
}
