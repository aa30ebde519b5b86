package com.yy.iheima.chat.message.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.yy.iheima.emoji.EmojiManager;

/**
 * The text input of the chat screens: pasted text shows its emoji codes as emoji, and a listener
 * hears of every move of the selection (so mention tags are kept whole).
 */
public class PasteEmojiEditText extends EditText {

    /** Told each time the selection moved. */
    public interface OnSelectionChangeListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    private OnSelectionChangeListener selectionListener;

    public PasteEmojiEditText(Context context) {
        super(context);
    }

    public PasteEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The listener hears only after the view has applied the new selection.
        super.onSelectionChanged(selStart, selEnd);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selStart, selEnd);
        }
    }

    /** A paste puts the clipboard's text in with its emoji codes shown as emoji. */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Only paste is changed; cut, copy and the rest keep the platform's behaviour.
        if (id != android.R.id.paste) {
            return super.onTextContextMenuItem(id);
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        // With no clipboard or an empty clip, the platform's own paste runs.
        if (clip == null || clip.getItemCount() == 0) {
            return super.onTextContextMenuItem(id);
        }
        // Only the first item is pasted; coerceToText also turns a non-text item, such as a URI,
        // into text.
        CharSequence pasted = clip.getItemAt(0).coerceToText(getContext());
        Editable text = getEditableText();
        // The selection may run backwards, so the smaller end is the start; without a cursor the
        // offsets are -1, and max(0, …) keeps them at 0.
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        // The selection is replaced, or the text is put in at the cursor when nothing is selected.
        text.replace(start, end, EmojiManager.getInstance(getContext()).getExpressionString(pasted.toString(), false));
        // Returning true keeps the default paste from also inserting the plain text.
        return true;
    }
}
