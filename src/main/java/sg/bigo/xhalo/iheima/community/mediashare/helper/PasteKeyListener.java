/*
 * Handles Enter and Backspace key-down events for the comment edit box. Enter adds a newline at
 * the cursor unless the text is over 300 characters, in which case an error is shown instead.
 * Backspace removes a whole mention in one step when the text from the nearest @ to the cursor is
 * a key in the mentions map. Other keys and ordinary deletes return false, so the view handles
 * them itself.
 */
package sg.bigo.xhalo.iheima.community.mediashare.helper;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.message.view.PasteEmojiEditText;

final class PasteKeyListener implements View.OnKeyListener {
    final PasteEmojiEditText editText;
    final Context context;
    final HashMap mentions;

    PasteKeyListener(PasteEmojiEditText editText, Context context, HashMap hashMap) {
        this.editText = editText;
        this.context = context;
        this.mentions = hashMap;
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean ret = false;
        // The key is consumed even when input is over the limit, so no newline is added then.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            ret = true;
            int pos = this.editText.getSelectionStart();
            Editable editable = this.editText.getEditableText();
            if (editable.length() > 300) {
                this.editText.setError(this.context.getString(R.string.xhalo_input_limit));
            } else if (pos < 0 || pos >= editable.length()) {
                editable.append((CharSequence) "\n");
            } else {
                editable.insert(pos, (CharSequence) "\n");
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.mentions.size() != 0) {
                int pos2 = this.editText.getSelectionStart();
                // Scans back from the character before the cursor to the nearest @, or to index 0
                // when there is none.
                if (pos2 > 1) {
                    Editable editable2 = this.editText.getEditableText();
                    char[] chars = editable2.toString().toCharArray();
                    int atPos = pos2 - 1;
                    while (true) {
                        if (atPos < 0) {
                            atPos = 0;
                            break;
                        } else if (chars[atPos] == '@') {
                            break;
                        } else {
                            atPos--;
                        }
                    }
                    // Delete a whole mention at once when backspacing into it
                    if (atPos < pos2 && this.mentions.containsKey(editable2.toString().substring(atPos, pos2))) {
                        // For "hi @Bob" with the cursor at 7, atPos is 3 and "@Bob" is removed,
                        // leaving "hi "; returning true stops the default one-character delete.
                        editable2.delete(atPos, pos2);
                        return true;
                    }
                }
            }
        }
        return ret;
    }
}
