package com.yy.mobile.ui.channel;

import android.text.Editable;
import android.widget.EditText;

import com.yy.mobile.ui.widget.emoticons.EmoticonsView;

/**
 * Puts the emoticon tapped into the chat input at the cursor, or deletes the character (or
 * emoticon) before the cursor.
 */
class ChatEmoticonsCallback implements EmoticonsView.EmoticonsCallback {
    private final ChatFragment fragment;

    ChatEmoticonsCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmoticonSelected(String emoticon, EditText input) {
        if (input == null || emoticon == null) {
            return;
        }
        Editable text = input.getText();
        // Selection ends are -1 with no cursor; clamped to 0, so the emoticon then goes at the
        // start.
        int start = Math.max(input.getSelectionStart(), 0);
        int end = Math.max(input.getSelectionEnd(), 0);
        // The ends may come in either order; a selection is replaced, e.g. ends 5 and 2 replace 2
        // to 5.
        text.replace(Math.min(start, end), Math.max(start, end), emoticon);
    }

    @Override
    public void onDelete(EditText input) {
        if (input == null) {
            return;
        }
        Editable text = input.getText();
        int end = input.getSelectionEnd();
        // No cursor (-1) or nothing before it: nothing is deleted.
        if (end <= 0) {
            return;
        }
        // Steps back one code point, so a surrogate pair is deleted whole, never split.
        int start = Character.offsetByCodePoints(text, end, -1);
        text.delete(start, end);
    }
}
