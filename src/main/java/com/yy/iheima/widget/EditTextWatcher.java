package com.yy.iheima.widget;

import android.text.Editable;
import android.text.TextWatcher;

/** Tells the {@link SimpleEditTextContainer}'s listener about every change of the typed text. */
public class EditTextWatcher implements TextWatcher {
    private final SimpleEditTextContainer container;

    public EditTextWatcher(SimpleEditTextContainer container) {
        this.container = container;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (container.textChangedListener != null) {
            // A null Editable is reported as empty text; the hint goes first, as the delete icon
            // sends it.
            container.textChangedListener.onContentChanged(container.hint, s == null ? "" : s.toString());
        }
    }
}
