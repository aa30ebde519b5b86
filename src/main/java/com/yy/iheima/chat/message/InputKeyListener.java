/*
 * Handles the Enter and Delete keys in the chat input. Enter inserts a newline at the cursor, or
 * shows an error when the text is already over maxInputLength. In composite-id chats, Delete
 * removes the whole word before the cursor when that word is a key of the adapter's inbox name
 * map. In every other case the key falls through to default handling.
 */
package com.yy.iheima.chat.message;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import com.yy.iheima.content.ChatUtils;
import com.yy.yymeet.R;

import java.util.HashMap;

class InputKeyListener implements View.OnKeyListener {

    final TimelineFragment fragment;

    InputKeyListener(final TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            int pos = fragment.inputBox.getSelectionStart();
            Editable text = fragment.inputBox.getEditableText();
            // The length is checked before the newline is added. With maxInputLength 100, text of
            // length 100 still gets a newline and becomes 101, and only the next Enter shows the
            // error.
            if (text.length() > fragment.maxInputLength) {
                fragment.inputBox.setError(fragment.getString(R.string.input_limit));
            } else {
                // A cursor at the end (pos equal to the length) or missing (-1) appends the
                // newline instead of inserting it.
                if (pos < 0 || pos >= text.length()) {
                    text.append("\n");
                } else {
                    text.insert(pos, "\n");
                }
            }
            // Enter on key down is always consumed, even when only the limit error is shown.
            handled = true;
        } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!ChatUtils.isCompositeId(fragment.getChatId())) {
                handled = false;
            } else {
                HashMap<String, String> map = fragment.messageAdapter.getInboxNameMap();
                if (map == null || map.size() == 0) {
                    handled = false;
                } else {
                    int pos = fragment.inputBox.getSelectionStart();
                    // At least two characters must lie before the cursor.
                    if (pos > 1) {
                        Editable text = fragment.inputBox.getEditableText();
                        char[] chars = text.toString().toCharArray();
                        // delete the whole word before the cursor if it is a key of the name map
                        int first = pos - 1;
                        // For example, "hi @Tom" with the cursor at 7 walks back to the space at
                        // 2, so first becomes 3 and the word is "@Tom". With no space, first ends
                        // at 0.
                        while (first >= 0 && chars[first] != ' ') {
                            first--;
                        }
                        first++;
                        int end = pos;
                        // first equals end when the cursor directly follows a space. A word that
                        // is not in the map is left to normal deletion.
                        if (first < end && map.containsKey(text.toString().substring(first, end))) {
                            text.delete(first, end);
                            handled = true;
                        } else {
                            handled = false;
                        }
                    } else {
                        handled = false;
                    }
                }
            }
        }
        return handled;
    }

}
