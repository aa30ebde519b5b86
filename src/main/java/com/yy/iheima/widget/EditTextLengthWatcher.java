package com.yy.iheima.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Keeps an {@link EditTextLengthIndicate} up to date as the text changes: "length/max", shown only
 * within 10 characters of the limit.
 */
public class EditTextLengthWatcher implements TextWatcher {
    private final EditTextLengthIndicate indicate;

    public EditTextLengthWatcher(EditTextLengthIndicate indicate) {
        this.indicate = indicate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        // With a maximum of 140 the count shows from 130 characters on, as "130/140", and also
        // past the limit.
        if (indicate.maxLength - length <= 10) {
            indicate.setText(length + "/" + indicate.maxLength);
            indicate.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
            // as it appears.
            indicate.setVisibility(View.INVISIBLE);
        }
    }
}
