package com.yy.iheima.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

/** Left button of the {@link PhoneEditText} popup: copies the whole number to the clipboard. */
public class PopupLeftButtonClickListener implements View.OnClickListener {
    private final PhoneEditText editText;

    public PopupLeftButtonClickListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) editText.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without the clipboard service nothing is copied, but the popup still closes.
        if (cm != null) {
            // The clip has no label and holds the field's full text.
            cm.setPrimaryClip(ClipData.newPlainText(null, editText.getText().toString()));
        }
        editText.dismissPopup();
    }
}
