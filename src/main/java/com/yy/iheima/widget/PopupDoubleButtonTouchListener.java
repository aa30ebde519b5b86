package com.yy.iheima.widget;

import android.view.MotionEvent;
import android.view.View;

/** Closes the copy/paste popup of a {@link PhoneEditText} when the user touches outside it. */
public class PopupDoubleButtonTouchListener implements View.OnTouchListener {
    private final PhoneEditText editText;

    public PopupDoubleButtonTouchListener(PhoneEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // An outside touch is consumed after closing; every other touch goes on to the popup's
        // buttons.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            editText.dismissPopup();
            return true;
        }
        return false;
    }
}
