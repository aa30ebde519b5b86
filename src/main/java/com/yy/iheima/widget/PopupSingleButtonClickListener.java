package com.yy.iheima.widget;

import android.text.Editable;
import android.view.View;

/** Paste button of an empty {@link PhoneEditText}: inserts the phone part of the clipboard. */
public class PopupSingleButtonClickListener implements View.OnClickListener {
    private final PhoneEditText editText;

    public PopupSingleButtonClickListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        pasteAtCursor(editText);
    }

    /** Inserts the clipboard number at the cursor, closes the popup and tells the clip listener. */
    static void pasteAtCursor(PhoneEditText editText) {
        Editable text = editText.getText();
        // The selection start is -1 without a cursor; clamping makes the paste go to the front.
        int start = Math.max(0, editText.getSelectionStart());
        // Inserted at the start of any selection; selected text stays rather than being replaced.
        text.insert(start, editText.getClipboardsContent());
        editText.dismissPopup();
        // The listener hears about the change only after the popup has closed.
        if (editText.clipDataListener != null) {
            editText.clipDataListener.onClipDataChanged();
        }
    }
}
