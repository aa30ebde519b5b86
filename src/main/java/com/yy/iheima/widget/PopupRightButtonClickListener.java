package com.yy.iheima.widget;

import android.view.View;

/** Right button of the {@link PhoneEditText} popup: paste at the cursor. */
public class PopupRightButtonClickListener implements View.OnClickListener {
    private final PhoneEditText editText;

    public PopupRightButtonClickListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // Same paste as the single button, so both popups behave alike.
        PopupSingleButtonClickListener.pasteAtCursor(editText);
    }
}
