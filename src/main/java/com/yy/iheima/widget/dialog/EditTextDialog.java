package com.yy.iheima.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

import com.yy.yymeet.R;

/**
 * A dialog with one text field (an e-mail address, a name): the title, the field filled with
 * the current text, and OK/cancel; OK hands the text to the {@link OnTextInputListener}.
 */
public class EditTextDialog extends AlertDialog {

    /** Receives the text on OK. */
    public interface OnTextInputListener {
        void onTextInput(String text);
    }

    private final EditText editText;

    /**
     * The text may be null, which leaves the field empty.
     */
    public EditTextDialog(Context context, String title, int okTextResId, String text,
            final OnTextInputListener listener) {
        super(context);
        setTitle(title);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(text);
        // Puts the cursor after the existing text; skipped for null, which has no length.
        if (text != null) {
            editText.setSelection(text.length());
        }
        setView(editText);
        setButton(BUTTON_POSITIVE, context.getString(okTextResId), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // Trimmed: "  a@b  " gives "a@b", and whitespace alone gives "".
                    listener.onTextInput(editText.getText().toString().trim());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (OnClickListener) null);
    }

    public EditText getEditText() {
        return editText;
    }

    /** Limits the text to the given number of characters. */
    public void setMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }
}
