package com.yy.iheima.community.mediashare;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.yy.iheima.community.mediashare.util.MentionHelper;

/**
 * Backspace right after a mention ("@name") or a topic ("#label#") in the video text removes it
 * whole, so no half tag is sent.
 */
class EditorKeyListener implements View.OnKeyListener {
    final MediaSharePublishActivity activity;

    EditorKeyListener(MediaSharePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Mentions are handled first; when a mention is removed, the key is consumed.
        if (MentionHelper.deleteMentionBefore(activity.contentEdit, activity.atTexts)) {
            return true;
        }
        int pos = activity.contentEdit.getSelectionStart();
        // A selection, or fewer than two characters before the cursor, can't end a topic, so
        // backspace works normally.
        if (pos != activity.contentEdit.getSelectionEnd() || pos <= 1) {
            return false;
        }
        Editable editable = activity.contentEdit.getEditableText();
        String text = editable.toString().substring(0, pos);
        if (text.endsWith("#")) {
            // The search starts before the closing '#'. For example, with "hi #fun#" and pos 8,
            // open is 3 and "#fun#" is looked up. Only a known topic is deleted as a whole.
            int open = text.lastIndexOf('#', pos - 2);
            if (open >= 0 && activity.topicTexts.containsKey(text.substring(open))) {
                editable.delete(open, pos);
                return true;
            }
        }
        return false;
    }
}
